package cn.net.talnelin.cod;

/**
 * 支付的应答，与签退应答同形
 */
public class PayResponseVO extends SignOutResponseVO {
}
