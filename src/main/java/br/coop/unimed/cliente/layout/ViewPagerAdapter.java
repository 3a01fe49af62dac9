/*
 * Pager adapter that records each fragment while it is instantiated, so callers can reach a live
 * page with getRegisteredFragment. instantiateItem stores the fragment returned by the superclass
 * under its position. destroyItem removes the entry before the superclass destroys the page, so
 * the map only holds pages that currently exist.
 */
package br.coop.unimed.cliente.layout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Entries are keyed by position, so a later instantiation at the same position replaces
        // the stored fragment.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position that has no live fragment, including pages already destroyed.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return 0;
    }

    public int getDefaultView() {
        return 0;
    }
}
