/*
 * Shows five star check boxes inflated from a layout and turns taps on five tap areas into a
 * rating. Each tap first calls updateStars with a threshold one below its rating, which checks
 * every box whose content description index is at or below it. It then reports the rating through
 * an optional RatingListener. getStarValue reads the rating back from the highest checked box, and
 * setStarValue applies a rating without notifying anyone.
 */
package com.talvelor.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import selravex.applockfinger.fingerprintapplock.R

class RateLayout(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    private lateinit var clickListener: RatingListener
    private lateinit var mContext: Context
    private lateinit var cbRate1: CheckBox
    private lateinit var cbRate2: CheckBox
    private lateinit var cbRate3: CheckBox
    private lateinit var cbRate4: CheckBox
    private lateinit var cbRate5: CheckBox

    companion object {
        const val defaultValue: Int = 0
    }

    init {
        mContext = context

        // defaultValue also serves as the child index here, so the inflated layout is inserted as
        // the first child.
        addView(inflate(context, R.layout.view_layout_rate, null), defaultValue)

        gravity = Gravity.CENTER

        cbRate1 = findViewById(R.id.cb_rate1)
        cbRate2 = findViewById(R.id.cb_rate2)
        cbRate3 = findViewById(R.id.cb_rate3)
        cbRate4 = findViewById(R.id.cb_rate4)
        cbRate5 = findViewById(R.id.cb_rate5)

        // Tap areas run in reverse order: view1 reports 5 and view5 reports 1, and each passes its
        // rating minus one to updateStars.
        findViewById<View>(R.id.view1).setOnClickListener {
            updateStars(4)
            notifyListener(5)
        }

        findViewById<View>(R.id.view2).setOnClickListener {
            updateStars(3)
            notifyListener(4)
        }

        findViewById<View>(R.id.view3).setOnClickListener {
            updateStars(2)
            notifyListener(3)
        }

        findViewById<View>(R.id.view4).setOnClickListener {
            updateStars(1)
            notifyListener(2)
        }

        findViewById<View>(R.id.view5).setOnClickListener {
            updateStars(0)
            notifyListener(1)
        }
    }

    fun updateStars(start: Int) {
        updateBox(cbRate1, start)
        updateBox(cbRate2, start)
        updateBox(cbRate3, start)
        updateBox(cbRate4, start)
        updateBox(cbRate5, start)
    }

    fun notifyListener(start: Int) {
        // A listener is optional, and this check avoids the exception that reading a lateinit
        // field throws before setClickListener is called.
        if (::clickListener.isInitialized) {
            clickListener.onStarSelected(start)
        }
    }

    // Each box's content description holds its index; boxes up to max are checked.
    fun updateBox(box: CheckBox, max: Int) {
        // parseInt throws NumberFormatException when a description is not an integer, so every box
        // needs a numeric one.
        box.isChecked = Integer.parseInt(box.contentDescription.toString()) <= max
    }

    fun getStarValue(): Int {
        // when(true) takes the first branch whose condition is true, so the highest checked box
        // wins: with boxes 1 to 3 checked the result is 3, and with none checked it falls through
        // to 0.
        when (true) {
            cbRate5.isChecked -> return 5
            cbRate4.isChecked -> return 4
            cbRate3.isChecked -> return 3
            cbRate2.isChecked -> return 2
            cbRate1.isChecked -> return 1
            else -> {}
        }
        return 0
    }

    fun setClickListener(listener: RatingListener) {
        this.clickListener = listener
    }

    /**
     * The listener is not called here, so restoring a saved rating fires no callback.
     */
    fun setStarValue(start: Int) {
        if (start in 0..5) {
            // Uses the same offset as the click handlers: 3 checks boxes up to 2, matching view3.
            // Values outside 0..5 leave the boxes unchanged.
            updateStars(start - 1)
        }
    }

    interface RatingListener {
        /**
         * Receives the rating of the tapped area, from 1 to 5.
         */
        fun onStarSelected(start: Int);
    }

}
