package com.dorvolin.sdk.base.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/** An activity that holds pages (fragments) in its content; back returns to the previous page. */
public class BaseActivity extends Activity {

    /** Shows a page; back returns to the page before it (or closes the activity from the first). */
    public void showFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag, true);
    }

    /**
     * Puts a page into the content. Without back stack the page replaces the pages before it, so
     * back from it closes the activity.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager manager = getFragmentManager();
        // Pending commits run first, so the pop and the page check below see the latest pages.
        manager.executePendingTransactions();
        if (!addToBackStack) {
            // This clears the whole back stack, so the new page becomes the first and back from it
            // closes the activity.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The first page gets no back stack entry, so back from it finishes the activity instead
        // of leaving an empty content.
        boolean hasPage = manager.findFragmentById(android.R.id.content) != null;
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(android.R.id.content, fragment, tag);
        if (addToBackStack && hasPage) {
            transaction.addToBackStack(tag);
        }
        // This allows a page change after onSaveInstanceState; the change can be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /** Shows a page over the current one, which stays below it; back closes it. */
    public void addPage(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    public void removeFragment(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // The removal adds no back stack entry, so back does not bring the page back.
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Whether back may leave the current page; forced pages turn it off. */
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!isBackEnabled()) {
            return;
        }
        // Each back press pops one page; with none left, it closes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
