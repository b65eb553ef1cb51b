package com.ixnevik.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;

public class ZltdEdit extends EditText {

    private TextObservable mObservable;

    public ZltdEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created before init so it is ready whatever init does. All three constructors do the
        // same.
        mObservable = new TextObservable();
        init(context, attrs);
    }

    public ZltdEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        mObservable = new TextObservable();
        init(context, attrs);
    }

    public ZltdEdit(Context context) {
        super(context);
        mObservable = new TextObservable();
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * 获得最大输入长度
     * 
     * @return
     */
    public int getMaxInputLength() {
        // Reads the private mMax field through reflection because LengthFilter had no getter.
        InputFilter[] fs = getFilters();
        // Stays 0 when there is no LengthFilter or reflection fails. With several LengthFilters,
        // the last one wins.
        int max = 0;
        try {
            for (InputFilter f : fs) {
                if (f instanceof InputFilter.LengthFilter) {
                    Field maxF = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                    maxF.setAccessible(true);
                    max = maxF.getInt(f);
                }
            }
            return max;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * 添加一个观察文本改变的观察者
     * 
     * @param o
     */
    public void addObserver(Observer o) {
        mObservable.addObserver(o);
    }

    /**
     * Returns the number of observers registered to this {@code Observable}.
     * 
     * @return the number of observers.
     */
    public int countObservers() {
        return mObservable.countObservers();
    }

    /**
     * Removes the specified observer from the list of observers. Passing null
     * won't do anything.
     * 
     * @param observer the observer to remove.
     */
    public void deleteObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    /**
     * Removes all added observers from the list of observers.
     */
    public void deleteObservers() {
        mObservable.deleteObservers();
    }

    /**
     * Returns the changed flag for this {@code Observable}.
     * 
     * @return the changed flag.
     */
    public boolean hasChanged() {
        // Outside notifyObservers this stays false, because the flag is raised and lowered within
        // each notify.
        return mObservable.hasChanged();
    }

    /**
     * If {@code hasChanged()} returns {@code true}, calls the {@code update()}
     * method for every Observer on the list of observers using the specified
     * argument. Afterwards calls {@code clearChanged()}.
     * <p>
     * Equivalent to calling {@code notifyObservers(null)}.
     * 
     * @see Observable#clearChanged()
     * @see Observable#hasChanged()
     * @see Observer#update
     */
    public void notifyObservers() {
        // Observable notifies only while the changed flag is set, so it is raised first. Observers
        // are therefore notified on every call, whether the text changed or not.
        mObservable.textChanged();
        mObservable.notifyObservers();
        // Lowers the flag so that hasChanged stays false between notifications.
        mObservable.clearTextChanged();
    }

    /**
     * If {@code hasChanged()} returns {@code true}, calls the {@code update()}
     * method for every Observer on the list of observers using the specified
     * argument. Afterwards calls {@code clearChanged()}.
     * 
     * @param data the argument passed to {@code update()}.
     * @see Observable#clearChanged()
     * @see Observable#hasChanged()
     * @see Observer#update
     */
    public void notifyObservers(Object data) {
        mObservable.textChanged();
        mObservable.notifyObservers(data);
        mObservable.clearTextChanged();
    }

    /**
     * Exists because setChanged and clearChanged are protected in Observable.
     */
    private class TextObservable extends Observable {
        void textChanged() {
            this.setChanged();
        }

        void clearTextChanged() {
            this.clearChanged();
        }
    }
}
