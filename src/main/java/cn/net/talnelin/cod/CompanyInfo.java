/*
 * Plain bean holding two string identifiers; PayRequestVO carries one as its companyinfo field,
 * and nothing here validates either value.
 */
package cn.net.talnelin.cod;

public class CompanyInfo {
    private String employment_id;
    private String unitId;

    public String getEmployment_id() {
        return employment_id;
    }

    public void setEmployment_id(String employment_id) {
        this.employment_id = employment_id;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
