/*
 * Mutable holder for one consultation type, made of a numeric id and a display name, with
 * constructors, accessors and a toString.
 */
package com.example.waterfertilizer.base;

public class Security_Inquiry {

    /**
     * Fields are public as well as having accessors, so other code can change them directly
     * without going through the setters.
     */
    public int id; //类型id
    public String securityTypeName; //咨询名称

    //無參构造
    public Security_Inquiry() {
    }

    //有參构造
    public Security_Inquiry(int id, String securityTypeName) {
        this.id = id;
        this.securityTypeName = securityTypeName;
    }

    //get ， set 函數

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSecurityTypeName() {
        return securityTypeName;
    }

    public void setSecurityTypeName(String securityTypeName) {
        this.securityTypeName = securityTypeName;
    }

    @Override
    public String toString() {
        return "Security_Inquiry{" +
                "id=" + id +
                ", securityTypeName='" + securityTypeName + '\'' +
                '}';
    }
}
