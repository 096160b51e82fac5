package brivotor.sdk.global.GlobalMethods;

/**
 * The app flavours the shared code tells apart (GlobalMethods.getCurrentFlavor).
 */
public enum AllFlavors {
    ANEWS
}
