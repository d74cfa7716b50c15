/*
 * The signed-in user from the session: contact details, role and the user's own fleet. isStaff
 * decides the extra fleet steps: LoginActivity sends staff who have no stored fleet to the fleet
 * list, and ProfileActivity shows the change-fleet button only to staff.
 */
package app.lanroria.merchant.Model.POJO;

import app.lanroria.merchant.Network.API.APIClient;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("email")
    String email;

    @SerializedName("username")
    String username;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("role")
    String role;

    @SerializedName("fleet")
    Fleet fleet;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Fleet getFleet() {
        return fleet;
    }

    public void setFleet(Fleet fleet) {
        this.fleet = fleet;
    }

    public boolean isStaff() {
        // Compared from the constant's side, so a null role gives false instead of throwing.
        return APIClient.MERCHANT_TYPE.equals(role);
    }
}
