package cn.net.talnelin.biz.imp;

/**
 * Values run 0 to 12 without gaps; a new type needs a value not already used.
 */
public interface BarcodeType {
	 int BillCode = 0;  //运单号
	 int DBillCode  = 1;//代收款运单号
	 int ReturnBillCode = 2;//返单号
	 int Bag = 3;//邮袋
	 int Cage=4;//集装箱
	 int Car=5;//车牌号
	 int Seal=6;//封签号
	 int Station=7;//站点
	 int Employee=8;//员工编号
	 int Customer = 9; //公司客服
	 int LineNo=10; //线路
	 int Driver = 11; //司机集中卸货
	 int Unknow = 12;
}
