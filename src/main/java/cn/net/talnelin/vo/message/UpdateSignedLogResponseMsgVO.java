/*
 * Reply to updating a signing record, using only the common fields.
 */
package cn.net.talnelin.vo.message;

public class UpdateSignedLogResponseMsgVO extends CommonResponseMsgVO {
}
