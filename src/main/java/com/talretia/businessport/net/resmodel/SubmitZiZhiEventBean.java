/*
 * Holds four string values for identity and license images plus three boolean flags, all supplied
 * at once by the only constructor. Getters and setters then read or replace each value on its own.
 * Nothing here ties a flag to whether its matching string is null, so callers must keep the two
 * consistent themselves. With no no-argument constructor, every instance starts from all seven
 * values.
 */
package com.talretia.businessport.net.resmodel;

public class SubmitZiZhiEventBean {
    /**
     * 身份证正面照片 : null
     * 身份证反面照片 : null
     * 手持身份证照片 : null
     * 营业执照照片 : null
     * 身份证是否上传 : false
     * 手持身份证是否上传 : false
     * 营业执照是否上传 : false
     */

    private String identityPositive;
    /**
     * Two separate identity image values sit beside a single identityState flag, so one flag
     * covers both of these strings.
     */
    private String identityReverse;
    private String holdIdentity;
    private String businessLicense;
    /**
     * Three flags against four image strings. The booleans cannot be null and take whatever the
     * constructor is given.
     */
    private boolean identityState;
    private boolean holdIdentityState;
    private boolean businessLicenseState;

    public String getIdentityPositive() {
        return identityPositive;
    }

    public void setIdentityPositive(String identityPositive) {
        this.identityPositive = identityPositive;
    }

    public String getIdentityReverse() {
        return identityReverse;
    }

    public void setIdentityReverse(String identityReverse) {
        this.identityReverse = identityReverse;
    }

    public String getHoldIdentity() {
        return holdIdentity;
    }

    public void setHoldIdentity(String holdIdentity) {
        this.holdIdentity = holdIdentity;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public boolean isIdentityState() {
        return identityState;
    }

    public void setIdentityState(boolean identityState) {
        this.identityState = identityState;
    }

    public boolean isHoldIdentityState() {
        return holdIdentityState;
    }

    public void setHoldIdentityState(boolean holdIdentityState) {
        this.holdIdentityState = holdIdentityState;
    }

    public boolean isBusinessLicenseState() {
        return businessLicenseState;
    }

    public void setBusinessLicenseState(boolean businessLicenseState) {
        this.businessLicenseState = businessLicenseState;
    }

    /**
     * Arguments are positional: four strings, then three booleans, in field order. Swapping two
     * same-typed arguments still compiles, so callers must keep this order exactly.
     */
    public SubmitZiZhiEventBean(String identityPositive, String identityReverse, String holdIdentity, String businessLicense, boolean identityState, boolean holdIdentityState, boolean businessLicenseState) {
        this.identityPositive = identityPositive;
        this.identityReverse = identityReverse;
        this.holdIdentity = holdIdentity;
        this.businessLicense = businessLicense;
        this.identityState = identityState;
        this.holdIdentityState = holdIdentityState;
        this.businessLicenseState = businessLicenseState;
    }

    /**
     * Labels each value as in the comment block above the fields. A null string prints as null
     * inside the quotes, and each flag prints as true or false.
     */
    @Override
    public String toString() {
        return "SubmitZiZhiEventBean{" +
                "身份证正面照片='" + identityPositive + '\'' +
                ", 身份证反面照片='" + identityReverse + '\'' +
                ", 手持身份证照片='" + holdIdentity + '\'' +
                ", 营业执照照片='" + businessLicense + '\'' +
                ", 身份证是否上传=" + identityState +
                ", 手持身份证是否上传=" + holdIdentityState +
                ", 营业执照是否上传=" + businessLicenseState +
                '}';
    }
}
