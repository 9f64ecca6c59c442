/*
 * Mutable holder for two version-related strings, a market name and a version type, with public
 * fields, accessors and a toString.
 */
package com.example.waterfertilizer.base;

public class VersionBen {

    /**
     * Public field, so callers may read or change it without going through the accessors.
     */
    public String marketName;
    public String versionType;

    //無參构造
    public VersionBen() {
    }

    //有參构造
    public VersionBen(String marketName, String versionType) {
        this.marketName = marketName;
        this.versionType = versionType;
    }

    //get ， set 函數

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        // Both values are printed inside single quotes, and a null one appears as null.
        return "VersionBen{" +
                "marketName='" + marketName + '\'' +
                ", versionType='" + versionType + '\'' +
                '}';
    }
}
