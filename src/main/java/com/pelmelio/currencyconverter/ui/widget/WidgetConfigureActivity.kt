/*
 * Lets the user pick two currencies for a home-screen widget and then save the pair. The activity
 * holds a first and a second currency, and assigning either one redraws the two currency slots,
 * their flags, their clear buttons and the save button through updateViews. Tapping a list item
 * fills the first empty slot. Typing in the search view filters the view model's currency list,
 * leaving out both chosen currencies, and DiffUtil pushes the changes to the adapter. Saving
 * stores both names for the widget id, redraws the widget and returns RESULT_OK with that id.
 */
package com.pelmelio.currencyconverter.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.data.model.Currency
import com.pelmelio.currencyconverter.ui.base.ScopedAppCompatActivity
import com.pelmelio.currencyconverter.utils.Utils
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.activities.subscription.SubscriptionActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.hdodenhof.circleimageview.CircleImageView
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class WidgetConfigureActivity : ScopedAppCompatActivity(), KodeinAware, SearchView.OnQueryTextListener {
    override val kodein by closestKodein()

    /**
     * The view model comes from the factory that Kodein injects, and it is only built on first
     * access.
     */
    private val viewModel by viewModels<WidgetCurrenciesViewModel> {
        val factory by instance<WidgetCurrenciesViewModelFactory>()
        factory
    }

    /**
     * This stays INVALID_APPWIDGET_ID when the launch intent carries no id, and save() then uses
     * that value unchanged.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Every assignment runs updateViews, including clearing and swapping, so the slots, the save
     * button and the observer all follow each change.
     */
    private var firstCurrency: Currency? = null
        set(value) {
            field = value
            updateViews()
        }
    private var secondCurrency: Currency? = null
        set(value) {
            field = value
            updateViews()
        }

    lateinit var adapter: WidgetItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_configure)

        // Users who are not premium are sent to the subscription screen, and this activity is
        // finished.
        if (!SubscriptionHelper.getLastPremium()){
            startActivity(Intent(this,SubscriptionActivity::class.java))
            finish()
        }

        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // A tapped item fills the first slot if it is empty and otherwise replaces the second. For
        // example, with USD first and EUR second, tapping GBP gives USD and GBP.
        adapter = WidgetItemAdapter(this) {
            if (firstCurrency == null) {
                firstCurrency = it
            } else {
                secondCurrency = it
            }
            findViewById<SearchView>(R.id.search_view).setQuery("", false)
            findViewById<SearchView>(R.id.search_view).clearFocus()
        }

        findViewById<RecyclerView>(R.id.recycler_view_widget).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view_widget).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_widget).layoutManager = LinearLayoutManager(
            this
        )

        findViewById<View>(R.id.from_currency).findViewById<ImageView>(R.id.clear_button)
            .visibility = View.VISIBLE
        findViewById<View>(R.id.to_currency).findViewById<ImageView>(R.id.clear_button)
            .visibility = View.VISIBLE

        findViewById<View>(R.id.from_currency).setOnClickListener {
            if (firstCurrency == null) {
                findViewById<SearchView>(R.id.search_view).requestFocus()
            }
        }
        findViewById<View>(R.id.to_currency).setOnClickListener {
            if (secondCurrency == null) {
                findViewById<SearchView>(R.id.search_view).requestFocus()
            }
        }

        findViewById<View>(R.id.from_currency).findViewById<ImageView>(R.id.clear_button).setOnClickListener {
            firstCurrency = null
        }
        findViewById<View>(R.id.to_currency).findViewById<ImageView>(R.id.clear_button)
            .setOnClickListener {
                secondCurrency = null
            }

        // The pair is swapped through a temporary value, so updateViews runs twice, once for each
        // assignment.
        findViewById<ImageView>(R.id.swap_button).setOnClickListener {
            val firstCurrencyTmp = firstCurrency
            firstCurrency = secondCurrency
            secondCurrency = firstCurrencyTmp
        }


        // This is the initial render with both currencies null: the first slot shows "Select", the
        // second is blank and the save button is hidden.
        updateViews()

        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(this)
        // This expands the search field instead of leaving it as an icon.
        findViewById<SearchView>(R.id.search_view).isIconified = false


        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            save()
        }
    }

    private fun updateViews() {
        // The old observer is removed before a new one is added, because updateViews runs on every
        // selection and observers would otherwise pile up. Each emission re-filters the list with
        // the current query.
        viewModel.currencies.removeObservers(this)
        viewModel.currencies.observe(this, {
            onQueryTextChange(findViewById<SearchView>(R.id.search_view).query.toString())
        })
        // The label text is set through post.
        findViewById<View>(R.id.from_currency).findViewById<TextView>(R.id.currency_name).post {
            findViewById<View>(R.id.from_currency).findViewById<TextView>(R.id.currency_name).text =
                firstCurrency?.name ?: "Select"
        }
        if (firstCurrency != null) {
            findViewById<View>(R.id.from_currency).findViewById<CircleImageView>(R.id.image_flag_currency)
                .setImageDrawable(Utils.getFlag(this, firstCurrency!!.name))
        } else {
            findViewById<View>(R.id.from_currency).findViewById<CircleImageView>(R.id.image_flag_currency)
                .setImageDrawable(null)
        }

        findViewById<View>(R.id.from_currency).findViewById<ImageView>(R.id.clear_button).visibility =
            if (firstCurrency == null) ImageView.GONE else View.VISIBLE

        findViewById<View>(R.id.to_currency).findViewById<TextView>(R.id.currency_name).post {
            findViewById<View>(R.id.to_currency).findViewById<TextView>(R.id.currency_name).text =
                secondCurrency?.name ?: if (firstCurrency == null) "" else "Select"
        }
        if (secondCurrency != null) {
            findViewById<View>(R.id.to_currency).findViewById<CircleImageView>(R.id.image_flag_currency)
                .setImageDrawable(Utils.getFlag(this, secondCurrency!!.name))
        } else {
            findViewById<View>(R.id.to_currency).findViewById<CircleImageView>(R.id.image_flag_currency)
                .setImageDrawable(null)
        }
        findViewById<View>(R.id.to_currency).findViewById<ImageView>(R.id.clear_button).visibility =
            if (secondCurrency == null) ImageView.GONE else View.VISIBLE

        // The save button is shown only when both currencies are set, and save() depends on that
        // for its non-null assertions.
        findViewById<FloatingActionButton>(R.id.fab).visibility =
            if (firstCurrency != null && secondCurrency != null) FloatingActionButton.VISIBLE else FloatingActionButton.GONE
    }

    private fun save() {
        // The pair is stored as "first,second" by name, so USD then EUR gives "USD,EUR".
        viewModel.saveConfiguration(appWidgetId, "${firstCurrency!!.name},${secondCurrency!!.name}")

        val appWidgetManager = AppWidgetManager.getInstance(this)
        CurrencyWidget.updateWidget(
            this,
            appWidgetManager,
            appWidgetId,
            firstCurrency!!,
            secondCurrency!!
        )

        // The widget id goes back in the result intent, so the host knows which widget was
        // configured.
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves the submit action to SearchView's default handling.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // When the query is null or no currency list has arrived yet, the shown items stay as they
        // are.
        newText ?: return true

        // A query matches the name or fullName, ignoring case, and a null fullName counts as no
        // match. Both chosen currencies are always left out, so "eu" with EUR selected hides EUR.
        val filteredItems = (viewModel.currencies.value ?: return true).filter {
            (it.name.contains(newText, ignoreCase = true)
                    || (it.fullName?.contains(newText, ignoreCase = true)) ?: false)
                    && it != firstCurrency
                    && it != secondCurrency
        }

        // Items are matched by name. Because areContentsTheSame always returns false, every item
        // that stays in the list is also rebound.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = adapter.items.size
            override fun getNewListSize() = filteredItems.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return adapter.items[oldItemPosition].name == filteredItems[newItemPosition].name
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = false
        })
        result.dispatchUpdatesTo(adapter)
        // The diff is calculated against the old adapter.items, so the list is replaced only after
        // that calculation, and a copy is stored.
        adapter.items = ArrayList(filteredItems)

        return true
    }
}
