/*
 * Pairs an int result with an UpdateResponseVO; result reads 0 and vo reads null until set.
 */
package cn.net.talnelin.vo;

public class QueryResponseMsg {
	private int result;
	private UpdateResponseVO vo;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public UpdateResponseVO getVo() {
		return vo;
	}

	public void setVo(UpdateResponseVO vo) {
		this.vo = vo;
	}

}
