/*
 * showCurrencies builds the list from the view model's sortedCurrencies: the first selectedCount
 * entries go first, and the rest are filtered by the query. The adapter's three change callbacks
 * call saveSelectedCurrencies, which sends the leading codes to the view model. A finished drag
 * instead calls the adapter's saveCurrencies. The list is rebuilt when sortedCurrencies emits and
 * on every search change.
 */
package com.pelmelio.currencyconverter.ui.editCurrency

import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.currencyconverter.R
import com.pelsanex.framework.ui.PelsaNexActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

/**
 * The selected currencies first, in their order, then the others. Tapping one of the others adds
 * it, the delete icon removes a selected one (never below two), a long press drags a selected one
 * to a new place; each change is saved at once. The search narrows the others to those whose code
 * or name contains the query.
 */
class EditCurrenciesActivity : PelsaNexActivity(true), KodeinAware, SearchView.OnQueryTextListener {
    /**
     * closestKodein finds the nearest graph up the context chain, here the application's.
     */
    override val kodein by closestKodein()

    /**
     * The factory comes from a provider binding; viewModels asks for it only when viewModel is
     * first read and no stored instance exists.
     */
    private val viewModel by viewModels<EditCurrenciesViewModel> {
        val factory by instance<EditCurrenciesViewModelFactory>()
        factory
    }

    /**
     * Assigned in onCreate before the touch helper or the observer can reach it.
     */
    lateinit var adapter: EditCurrenciesAdapter

    /**
     * An empty query keeps every currency, because contains("") is true.
     */
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_currencies)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = "Edit currencies"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The last lambda gates removal: with 3 selected, 3 > 2 allows removing one, leaving 2;
        // with 2 it refuses. It reads adapter only when called, after the assignment has finished.
        adapter = EditCurrenciesAdapter(
            this,
            { saveSelectedCurrencies() },
            { saveSelectedCurrencies() },
            { saveSelectedCurrencies() },
            { adapter.selectedCount > 2 }
        )
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Only selected currencies are dragged, and only among themselves; the order is saved on drop
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Any onMove during a drag sets this, so clearView saves once per drop rather than on
            // each step.
            private var moved = false

            // With selectedCount 3, rows 0 to 2 may move up or down and row 3 cannot move. The
            // swipe flags are 0, so onSwiped never fires.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                makeMovementFlags(
                    if (viewHolder.adapterPosition < adapter.selectedCount) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
                    0
                )

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Refuses targets at or past selectedCount, so a selected row cannot land among
                // the others.
                if (target.adapterPosition >= adapter.selectedCount) return false
                adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                moved = true
                return true
            }

            // Required by the abstract callback; no swipe is enabled.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Called when the drag ends; a drag without any accepted move saves nothing.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (moved) {
                    moved = false
                    adapter.saveCurrencies()
                }
            }
        }).attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))

        // Tied to the activity's lifecycle; each new list is shown with the current query.
        viewModel.sortedCurrencies.observe(this) { showCurrencies() }
    }

    /**
     * All selected currencies, then the others that match the search.
     */
    private fun showCurrencies() {
        // Nothing is drawn until the LiveData holds a value.
        val currencies = viewModel.sortedCurrencies.value ?: return
        val selectedCount = viewModel.getSelectedCount()
        // For [EUR, USD, GBP, JPY] with 2 selected and the query "jp", the result is EUR, USD,
        // JPY, since selected entries are never filtered. ArrayList copies the list so the adapter
        // gets its own mutable one.
        adapter.items = ArrayList(currencies.take(selectedCount) + currencies.drop(selectedCount).filter {
            it.name.contains(query, ignoreCase = true) || it.fullName?.contains(query, ignoreCase = true) == true
        })
        adapter.selectedCount = selectedCount
        // A full refresh, because both the rows and their count can change.
        adapter.notifyDataSetChanged()
    }

    private fun saveSelectedCurrencies() {
        // For items EUR, USD, JPY with selectedCount 2, this saves "EUR,USD".
        viewModel.saveSelectedCurrencies(adapter.items.take(adapter.selectedCount).joinToString(",") { it.name })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the search item and connects its SearchView to this activity's query callbacks.
        menuInflater.inflate(R.menu.add_currency_menu, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(this)
        return true
    }

    /**
     * Returning false leaves the submit to the SearchView, since filtering already happens while
     * typing.
     */
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null text becomes "", which shows all currencies.
        query = newText ?: ""
        showCurrencies()
        return true
    }

    /**
     * Up closes this screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
