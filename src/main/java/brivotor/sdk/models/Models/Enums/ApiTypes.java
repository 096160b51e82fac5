/*
 * Enum whose only constant carries a base address, read through getType.
 */
package brivotor.sdk.models.Models.Enums;

public enum ApiTypes {

    IP_CHECK("https://ipcheck.example");

    private String type;
    ApiTypes(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

}
