/*
 * Shows a title-less dialog that the user cannot cancel, with tutorial pages loaded from the sync
 * service in a ViewPager that has a circle indicator. The page list starts empty, so the pager
 * shows nothing until the reply arrives. The callback then swaps in the received list and
 * refreshes the adapter. Each page is a TutorialImageFragment that calls back into this dialog
 * through ITutorialDialogCaller, either to advance a page or to skip. Going past the last page
 * posts TutorialEventBus(true) and closes the dialog. A failed reply closes the dialog, calls
 * logout, or shows a warning whose callback closes it.
 */
package br.coop.unimed.cliente.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.coop.unimed.cliente.R;
import br.coop.unimed.cliente.domain.TutorialEventBus;
import br.coop.unimed.cliente.entity.TutorialEntity;
import br.coop.unimed.cliente.helper.Globals;
import br.coop.unimed.cliente.helper.IShowWarningMessageCaller;
import br.coop.unimed.cliente.helper.ShowWarningMessage;
import br.coop.unimed.cliente.layout.ViewPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TutorialDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener,
                ITutorialDialogCaller, IShowWarningMessageCaller {

    private ViewPager mViewPager;
    private Globals mGlobals;
    private CirclePageIndicator mIndicator;
    private List<TutorialEntity.Data> mListTutorial;
    private TutorialPagerAdapter mPagerAdapter;

    public static TutorialDialogFragment newInstance() {
        return new TutorialDialogFragment();
    }

    public TutorialDialogFragment() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // The no-title feature is requested here, before the dialog's window receives any content
        // view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        mGlobals = (Globals) getActivity().getApplicationContext();
        // With an empty list, getCount is 0 until cbTutorial replaces the list.
        mListTutorial = new ArrayList<>();

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to two pages on each side of the current one alive in the child fragment
        // manager.
        mViewPager.setOffscreenPageLimit(2);

        // pager size scaled from a 1440x2792 reference screen
        int height = getHeight();
        int width = getWidth();

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // Scales the pager to the screen in pixels, for example a 1920 px tall, 1080 px wide
        // screen gives a height of 2240*1920/2792 = 1540 and a width of 1200*1080/1440 = 900.
        params.height = calcula(2792, 2240, height);
        params.width = calcula(1440, 1200, width);
        mViewPager.requestLayout();

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);

        init(view);

        return view;
    }

    /**
     * The multiply and divide are done in int, so the result is already truncated before it
     * becomes a float, and the cast back to int changes nothing.
     */
    private int calcula (int height, int proporcional, int mResolucao ) {
        float calculo = proporcional * mResolucao / height;
        return (int) calculo;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These Parcelable methods exist because this fragment is passed to each page as a parcelable
     * "caller" argument; writeToParcel writes nothing.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }

    /**
     * Runs after init's request; only Result 1 replaces mListTutorial, and the other branches
     * leave the pager empty.
     */
    Callback<TutorialEntity> cbTutorial = new Callback<TutorialEntity>() {
        @Override
        public void success(TutorialEntity data, Response response) {
            if (data != null && data.Result == 1) {
                mListTutorial = data.Data;
                mPagerAdapter.notifyDataSetChanged();

            } else {
                // A null body closes the dialog, Result 99 calls mGlobals.logout(false), and any
                // other code shows data.Message with service id 0.
                if (data == null) {
                    dismiss();
                } else if (data.Result == 99) {
                    mGlobals.logout(false);
                } else {
                    new ShowWarningMessage(getActivity(), data.Message, 0, TutorialDialogFragment.this);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            mGlobals.showMessageService(getActivity(), error);
        }
    };

    private void init(View view) {
        mGlobals.mSyncService.tutorial(Globals.hashLogin, cbTutorial);
    }

    @Override
    public void movePageTutorial() {
        // Advances one page, for example with 3 pages and index 2 showing, page becomes 3, which
        // is not below 3, so the event is posted and the dialog closes.
        int page = mViewPager.getCurrentItem() + 1;
        int maxCount = mPagerAdapter.getCount();

        if (page >= 0 && page < maxCount) {
            mViewPager.setCurrentItem(page);
        } else if (page >= maxCount){
            EventBus.getDefault().post(new TutorialEventBus(true));
            dismiss();
        }
    }

    @Override
    public void pularTutorial() {
        dismiss();
    }

    /**
     * Service 0 is the id passed with the server's warning message, so dismissing that warning
     * also closes the tutorial.
     */
    @Override
    public void onShowWarningMessage(int service, Object message) {
        switch (service) {
            case 0:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowWarningCopy(int service, Object message) { }

    @Override
    public void onShowWarningShare(int service, Object message) { }

    public class TutorialPagerAdapter extends ViewPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Marks the final page so that it can hide its skip control, and passes this dialog as
            // the page's caller.
            return TutorialImageFragment.newInstance(mListTutorial.get(position), position == mListTutorial.size() - 1, TutorialDialogFragment.this);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return mListTutorial.size();
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged, so pages made from the old list are not kept.
            return POSITION_NONE;
        }

    }

    /**
     * Both size helpers read the default display's metrics in raw pixels.
     */
    private int getHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private int getWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
