/*
 * Reply to deleting a signing record, carrying only the common fields.
 */
package cn.net.talnelin.vo.message;

public class DeleteSignedLogResponseMsgVO extends CommonResponseMsgVO {
}
