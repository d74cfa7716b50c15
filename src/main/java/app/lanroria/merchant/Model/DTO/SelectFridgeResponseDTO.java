/*
 * Holds the fridge lock token string from a fridge-selection response, read and written through a
 * getter and setter.
 */
package app.lanroria.merchant.Model.DTO;

public class SelectFridgeResponseDTO {

    String fridgeLockToken;

    public String getFridgeLockToken()
    {
        return fridgeLockToken;
    }

    public void setFridgeLockToken(String value)
    {
        fridgeLockToken = value;
    }
}
