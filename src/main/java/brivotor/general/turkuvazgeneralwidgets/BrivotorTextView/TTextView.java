package brivotor.general.turkuvazgeneralwidgets.BrivotorTextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in layouts wherever the screens set text, colour and size from the
 * configuration. It draws with the system font.
 */
public class TTextView extends AppCompatTextView {

    public TTextView(Context context) {
        super(context);
    }

    public TTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
