// Stand-in for the UDDI account API's UserAccount: the stored profile of a user.
package org.systinet.uddi.account.struct;

import java.io.Serializable;

/**
 * A user account. The password is only carried into a save; accounts read from the store carry
 * none.
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = -7436152380271094128L;

    private String loginName;
    private String password;
    private String email;
    private String fullName;
    private String address;
    private String phone;
    private String languageCode;
    private Boolean blocked = Boolean.FALSE;
    private Boolean external = Boolean.FALSE;
    private PropertyArrayList propertyArrayList;

    public UserAccount() {
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public Boolean getExternal() {
        return external;
    }

    public void setExternal(Boolean external) {
        this.external = external;
    }

    public PropertyArrayList getPropertyArrayList() {
        return propertyArrayList;
    }

    public void setPropertyArrayList(PropertyArrayList propertyArrayList) {
        this.propertyArrayList = propertyArrayList;
    }

    public String toString() {
        return "UserAccount[" + loginName + "]";
    }
}
