/*
 * Enum pairing ten app constants with lowercase key strings; the key can differ from the constant
 * name, since KUCUK_ILANLAR maps to a key without the underscore.
 */
package brivotor.sdk.models.Models.Enums;

public enum AppNameTypes {

    SABAH("sabah"),
    TAKVIM("takvim"),
    ASPOR("aspor"),
    FIKRIYAT("fikriyat"),
    FOTOMAC("fotomac"),
    AHABER("ahaber"),
    ATV("atv"),
    KUCUK_ILANLAR("kucukilanlar"),
    DINLE("dinle"),
    ANEWS("anews");

    private String type;

    AppNameTypes(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
