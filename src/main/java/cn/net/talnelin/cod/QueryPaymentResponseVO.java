package cn.net.talnelin.cod;

/**
 * 查询支付结果的应答，与签退应答同形
 */
public class QueryPaymentResponseVO extends SignOutResponseVO {
}
