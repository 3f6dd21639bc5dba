/*
 * Binds a list of upcoming birthdays to list rows, each row showing the date string and day string
 * of one UpcomingBirthday held in items.
 */
package com.pelsanex.agecalculator.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.pelsanex.agecalculator.R

class BirthAdapter(
    private val mContext: Context,
    val items: ArrayList<UpcomingBirthday>
) :
    ArrayAdapter<BirthAdapter.UpcomingBirthday>(mContext, 0, items) {

    /**
     * Reuses the recycled row when one is passed, otherwise inflates item_birthday without
     * attaching it to the parent, then fills both text views from items[position].
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItem = convertView
        if (listItem == null) listItem = LayoutInflater.from(mContext)
            .inflate(R.layout.item_birthday, parent, false)
        val currentItem = items[position]
        val dateTextView: TextView = listItem!!.findViewById(R.id.upcoming_date)
        dateTextView.text = currentItem.upcomingDate
        val dayTextView: TextView = listItem.findViewById(R.id.upcoming_day)
        dayTextView.text = currentItem.upcomingDay
        return listItem
    }

    class UpcomingBirthday(var upcomingDate: String, var upcomingDay: String)
}
