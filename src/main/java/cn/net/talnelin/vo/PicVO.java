/*
 * Plain carrier for waybill data with matching getters and setters and no other logic. It holds a
 * waybill number, two parallel groups of From and To address and phone fields, and a set of int
 * fields. Every String field starts as an empty string rather than null, and each int except OCR
 * starts at 0. Setters store what they are given, including null, with no trimming or validation,
 * so callers decide what each value means.
 */
package cn.net.talnelin.vo;

public class PicVO
{
    /**
     * A fresh object returns an empty string from this getter and every other String getter until
     * a setter stores something else.
     */
    private String WaybillNo = "";
    /**
     * OCR is the only int field with a non-zero start value of 1, so a fresh object reports 1 here
     * and 0 from every other int getter.
     */
    private int OCR = 1;
    /**
     * RS and BillType are Strings here, while PhotoUploadVO keeps fields with the same names as
     * char. Moving a value between the two classes needs a String-to-char step, and an empty
     * string has no char to take.
     */
    private String RS = "";
    private String BillType = "";
    /**
     * The From group has Departure and FromCity, FromProvince, FromCounty and FromDistrict. The To
     * group mirrors the location fields but has no Departure counterpart.
     */
    private String From = "";
    private String Departure = "";
    private String FromCompanyName = "";
    private String FromAddress = "";
    private String FromProvince = "";
    private String FromCity = "";
    private String FromCounty = "";
    private String FromDistrict = "";
    /**
     * Each side keeps a mobile number and a phone number as separate fields, and nothing here
     * copies one into the other.
     */
    private String FromMobilePhone = "";
    private String FromPhone = "";
    private String To = "";
    private String ToCity = "";
    private String ToCompanyName = "";
    private String ToAddress = "";
    private String ToProvince = "";
    private String ToCounty = "";
    private String ToDistrict = "";
    private String ToMobilePhone = "";
    private String ToPhone = "";
    /**
     * The int fields from PayCash down to Other accept any int value. Nothing here limits them to
     * 0 and 1 or checks that they are mutually exclusive.
     */
    private int PayCash;
    private int PayAgreement;
    private int NoncontrabandGoods;
    private int YTOPlane;
    private int Doucument;
    private int Paecel;
    private int SupportValue;
    private int CC;
    private int COD;
    private int Fragile;
    private int Urgent;
    private int Other;

    public String getWaybillNo()
    {
        return WaybillNo;
    }

    /**
     * Like every setter here, this assigns the argument directly, so passing null replaces the
     * empty-string default with null.
     */
    public void setWaybillNo(String waybillNo)
    {
        WaybillNo = waybillNo;
    }

    /**
     * Returns 1 on a new object, because of the field initialiser.
     */
    public int getOCR()
    {
        return OCR;
    }

    public void setOCR(int oCR)
    {
        OCR = oCR;
    }

    public String getRS()
    {
        return RS;
    }

    public void setRS(String rS)
    {
        RS = rS;
    }

    public String getBillType()
    {
        return BillType;
    }

    public void setBillType(String billType)
    {
        BillType = billType;
    }

    public String getFrom()
    {
        return From;
    }

    public void setFrom(String from)
    {
        From = from;
    }

    public String getDeparture()
    {
        return Departure;
    }

    public void setDeparture(String departure)
    {
        Departure = departure;
    }

    public String getFromCompanyName()
    {
        return FromCompanyName;
    }

    public void setFromCompanyName(String fromCompanyName)
    {
        FromCompanyName = fromCompanyName;
    }

    public String getFromAddress()
    {
        return FromAddress;
    }

    public void setFromAddress(String fromAddress)
    {
        FromAddress = fromAddress;
    }

    public String getFromProvince()
    {
        return FromProvince;
    }

    public void setFromProvince(String fromProvince)
    {
        FromProvince = fromProvince;
    }

    public String getFromCity()
    {
        return FromCity;
    }

    public void setFromCity(String fromCity)
    {
        FromCity = fromCity;
    }

    public String getFromCounty()
    {
        return FromCounty;
    }

    public void setFromCounty(String fromCounty)
    {
        FromCounty = fromCounty;
    }

    public String getFromDistrict()
    {
        return FromDistrict;
    }

    public void setFromDistrict(String fromDistrict)
    {
        FromDistrict = fromDistrict;
    }

    public String getFromMobilePhone()
    {
        return FromMobilePhone;
    }

    public void setFromMobilePhone(String fromMobilePhone)
    {
        FromMobilePhone = fromMobilePhone;
    }

    public String getFromPhone()
    {
        return FromPhone;
    }

    public void setFromPhone(String fromPhone)
    {
        FromPhone = fromPhone;
    }

    public String getTo()
    {
        return To;
    }

    public void setTo(String to)
    {
        To = to;
    }

    public String getToCity()
    {
        return ToCity;
    }

    public void setToCity(String toCity)
    {
        ToCity = toCity;
    }

    public String getToCompanyName()
    {
        return ToCompanyName;
    }

    public void setToCompanyName(String toCompanyName)
    {
        ToCompanyName = toCompanyName;
    }

    public String getToAddress()
    {
        return ToAddress;
    }

    public void setToAddress(String toAddress)
    {
        ToAddress = toAddress;
    }

    public String getToProvince()
    {
        return ToProvince;
    }

    public void setToProvince(String toProvince)
    {
        ToProvince = toProvince;
    }

    public String getToCounty()
    {
        return ToCounty;
    }

    public void setToCounty(String toCounty)
    {
        ToCounty = toCounty;
    }

    public String getToDistrict()
    {
        return ToDistrict;
    }

    public void setToDistrict(String toDistrict)
    {
        ToDistrict = toDistrict;
    }

    public String getToMobilePhone()
    {
        return ToMobilePhone;
    }

    public void setToMobilePhone(String toMobilePhone)
    {
        ToMobilePhone = toMobilePhone;
    }

    public String getToPhone()
    {
        return ToPhone;
    }

    public void setToPhone(String toPhone)
    {
        ToPhone = toPhone;
    }

    /**
     * Returns 0 unless setPayCash stored another value. The other int getters below behave the
     * same way.
     */
    public int getPayCash()
    {
        return PayCash;
    }

    public void setPayCash(int payCash)
    {
        PayCash = payCash;
    }

    public int getPayAgreement()
    {
        return PayAgreement;
    }

    public void setPayAgreement(int payAgreement)
    {
        PayAgreement = payAgreement;
    }

    public int getNoncontrabandGoods()
    {
        return NoncontrabandGoods;
    }

    public void setNoncontrabandGoods(int noncontrabandGoods)
    {
        NoncontrabandGoods = noncontrabandGoods;
    }

    public int getYTOPlane()
    {
        return YTOPlane;
    }

    public void setYTOPlane(int yTOPlane)
    {
        YTOPlane = yTOPlane;
    }

    public int getDoucument()
    {
        return Doucument;
    }

    public void setDoucument(int doucument)
    {
        Doucument = doucument;
    }

    public int getPaecel()
    {
        return Paecel;
    }

    public void setPaecel(int paecel)
    {
        Paecel = paecel;
    }

    public int getSupportValue()
    {
        return SupportValue;
    }

    public void setSupportValue(int supportValue)
    {
        SupportValue = supportValue;
    }

    public int getCC()
    {
        return CC;
    }

    public void setCC(int cC)
    {
        CC = cC;
    }

    public int getCOD()
    {
        return COD;
    }

    public void setCOD(int cOD)
    {
        COD = cOD;
    }

    public int getFragile()
    {
        return Fragile;
    }

    public void setFragile(int fragile)
    {
        Fragile = fragile;
    }

    public int getUrgent()
    {
        return Urgent;
    }

    public void setUrgent(int urgent)
    {
        Urgent = urgent;
    }

    public int getOther()
    {
        return Other;
    }

    public void setOther(int other)
    {
        Other = other;
    }


}
