/*
 * Request holder for a sign operation that identifies the device rather than a merchant. Besides
 * the message type and process code, it carries the handset serial string, the PDA serial number
 * and the PDA model, each set and read through plain accessors.
 */
package cn.net.talnelin.cod;

/**
 * Unlike the query requests, no constructor sets a default here, so every field starts null.
 */
public class SignOperationRequestVO {
	private String message_type;
	private String process_code;
	private String manufacturer_no; //手机串号
	private String serial_no; //pda序列号
	private String terminal_type; //pda型号
	
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public String getProcess_code() {
		return process_code;
	}
	public void setProcess_code(String process_code) {
		this.process_code = process_code;
	}
	public String getManufacturer_no() {
		return manufacturer_no;
	}
	public void setManufacturer_no(String manufacturer_no) {
		this.manufacturer_no = manufacturer_no;
	}
	public String getSerial_no() {
		return serial_no;
	}
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	public String getTerminal_type() {
		return terminal_type;
	}
	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}
	

}
