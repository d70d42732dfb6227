/*
 * Carries an account's email, password and first and last names through chained with setters that
 * return the same object, so a request can be filled in a single expression; any field left unset
 * stays null. CoreUtilsTest also gets instances of it from YAML documents through YamlLoaderUtils.
 */
package com.ixnevia.automation.utils.ecom.domain.account;

/**
 * The account details posted by AccountTestService.registerAccount.
 */
public class AccountRegistrationRequest {

    private String email;
    private String password;
    private String firstName;
    private String lastName;

    public String getEmail() {
        return email;
    }

    public AccountRegistrationRequest withEmail(String email) {
        this.email = email;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public AccountRegistrationRequest withPassword(String password) {
        this.password = password;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public AccountRegistrationRequest withFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public AccountRegistrationRequest withLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }
}
