package model;

import android.view.Gravity;
import android.widget.TextView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class FlexboxUtils {

    /**
     * When the layout has more than one flex line, sets the text of the view picked for each
     * line to start gravity, centered vertically.
     *
     * @param flexboxLayout the layout whose text views are aligned
     */
    public static void alignLinesToStart(FlexboxLayout flexboxLayout) {
        // Flex lines are filled during measure, so before the first layout this does nothing.
        List<FlexLine> flexLines = flexboxLayout.getFlexLines();
        // A single line is left untouched.
        if (flexLines.size() > 1) {
            for (FlexLine flexLine : flexLines) {
                // The picked view must be a TextView, or the cast throws ClassCastException.
                TextView tv = (TextView) flexboxLayout.getFlexItemAt(flexLine.getFirstIndex());
                tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }
    }
}
