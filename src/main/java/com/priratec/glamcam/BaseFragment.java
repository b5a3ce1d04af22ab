package com.priratec.glamcam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.fragment.app.Fragment;

/**
 * Base for data-bound fragments; subclasses hook in just before and just after the layout is
 * inflated.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;

    public BaseFragment() {
        // no content layout; the view is inflated through data binding in onCreateView
        super(0);
    }

    /** The layout that this fragment's binding type is generated from. */
    public abstract int getLayoutId();

    public abstract void beforeBinding();
    public abstract void afterBinding();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeBinding();

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        afterBinding();

        return binding.getRoot();
    }

    /**
     * Throws if the fragment is not attached, because getActivity() is then null.
     */
    public final void closeActivity() {
        getActivity().finish();
    }

    public final T getBinding() {
        return binding;
    }
}
