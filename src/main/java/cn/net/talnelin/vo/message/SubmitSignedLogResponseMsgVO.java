/*
 * Reply to submitting a signing record, with only the common fields.
 */
package cn.net.talnelin.vo.message;

public class SubmitSignedLogResponseMsgVO extends CommonResponseMsgVO {
}
