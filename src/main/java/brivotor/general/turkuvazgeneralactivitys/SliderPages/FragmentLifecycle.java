/*
 * Declares two no-argument callbacks, one for pausing a page and one for resuming it.
 */
package brivotor.general.turkuvazgeneralactivitys.SliderPages;

public interface FragmentLifecycle {
    void onPauseFragment();

    void onResumeFragment();
}
