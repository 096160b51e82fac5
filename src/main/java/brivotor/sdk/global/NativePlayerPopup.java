/*
 * Declares an empty public class with no fields or methods.
 */
package brivotor.sdk.global;

public class NativePlayerPopup
{

}
