// Stand-in for ActionBar-PullToRefresh's ActionBarPullToRefresh: wires pullable views and a listener to a PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {
    public static SetupWizard from(Activity activity) {
        // The activity is ignored; the library uses it for its action-bar refresh header.
        return new SetupWizard();
    }

    public static class SetupWizard {
        private View[] mViews = new View[0];
        private OnRefreshListener mListener;

        public SetupWizard theseChildrenArePullable(View... views) {
            mViews = views;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setup(mViews, mListener);
        }
    }
}
