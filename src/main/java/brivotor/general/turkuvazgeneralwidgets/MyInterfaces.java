/*
 * Declares an ad status callback with separate success and error methods, neither taking
 * parameters.
 */
package brivotor.general.turkuvazgeneralwidgets;

public class MyInterfaces {

    public interface AdStatusListener {
        void onSuccess();
        void onError();
    }
}
