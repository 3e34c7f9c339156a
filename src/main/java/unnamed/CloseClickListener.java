/*
 * Hides the expanded caption panel when its text is tapped, leaving it attached so the owning
 * CaptionClickListener can show it again.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final CaptionClickListener owner;

    CloseClickListener(CaptionClickListener captionClickListener) {
        owner = captionClickListener;
    }

    public void onClick(View view) {
        owner.pageView.captionScroll.setVisibility(View.GONE);
    }
}
