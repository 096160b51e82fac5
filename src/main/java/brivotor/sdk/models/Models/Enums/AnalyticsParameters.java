/*
 * Maps the two analytics parameter constants to their key strings, "category" and "title".
 */
package brivotor.sdk.models.Models.Enums;

/**
 * Analytics event parameter names (getParametersName()).
 */
public enum AnalyticsParameters {

    CATEGORY("category"),
    TITLE("title");

    private String parametersName;

    AnalyticsParameters(String parametersName) {
        this.parametersName = parametersName;
    }

    public String getParametersName() {
        return parametersName;
    }
}
