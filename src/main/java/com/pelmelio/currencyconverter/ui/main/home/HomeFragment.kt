/*
 * Runs the converter's home screen, which evaluates the calculator expression and converts it from
 * the first selected currency to the second. It also shows the selected-currency list under a
 * collapsing toolbar. onViewCreated calls setupUI first, which creates the adapter, and only then
 * adds the text watcher, so every later updateResult call finds adapter initialised. The view
 * model's selectedCurrencies LiveData drives the header rates, the list diff and the result text.
 * A countdown started in startTimer refreshes stale rates; onResume and premium-status changes
 * restart it, and onPause finishes the calculation, saves the amount and cancels the countdown.
 */
package com.pelmelio.currencyconverter.ui.main.home

import android.animation.ArgbEvaluator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelmelio.currencyconverter.R
import com.pelmelio.currencyconverter.ui.base.ScopedFragment
import com.pelmelio.currencyconverter.ui.diagram.DiagramActivity
import com.pelmelio.currencyconverter.ui.editCurrency.EditCurrenciesActivity
import com.pelmelio.currencyconverter.ui.main.MainActivity
import com.pelmelio.currencyconverter.ui.main.home.selectCurrencyDialog.SelectCurrencyDialog
import com.pelmelio.currencyconverter.ui.views.BadgeDrawable
import com.pelmelio.currencyconverter.ui.views.CalculatorEditText
import com.pelmelio.currencyconverter.ui.views.CalculatorView
import com.pelmelio.currencyconverter.utils.Settings
import com.pelmelio.currencyconverter.utils.Utils
import com.pelsanex.framework.ads.AdsHelper
import com.pelsanex.framework.ads.IconAd
import com.pelsanex.framework.subscription.SubscriptionHelper
import com.pelsanex.framework.ui.views.PremiumBar
import com.pelsanex.loancalculator.ui.activities.DrawerInterface
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import kotlin.KotlinNullPointerException
import kotlin.math.abs
import kotlin.math.min

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import kotlinx.coroutines.launch

class HomeFragment : ScopedFragment(), KodeinAware {

    /**
     * The view model factory is looked up in this container when viewModel is first read, which
     * happens in setupUI.
     */
    override val kodein: Kodein by closestKodein()
    internal val viewModel: HomeViewModel by viewModels {
        val factory: HomeViewModelFactory by instance()
        factory
    }

    /**
     * Lets startTimer and onPause cancel the running countdown before a new one starts or the
     * screen pauses; it stays null until a startTimer coroutine reaches its end.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assigned in setupUI; updateResult, the observers and the listeners all read it, so none of
     * them may run before setupUI.
     */
    lateinit var adapter: CurrenciesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        // The input gets focus without raising the system keyboard; clicking it shows
        // calculator_view instead (see the input_view click listener in setupUI).
        requireView().findViewById<CalculatorEditText>(R.id.input_view).requestFocus()
        requireView().findViewById<CalculatorEditText>(R.id.input_view).showSoftInputOnFocus = false
        requireView().findViewById<CalculatorEditText>(R.id.input_view).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit re-evaluates the expression through calculate; any exception it throws is
            // shown as the N/A result via updateResult(null).
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    updateResult(requireView().findViewById<CalculatorView>(R.id.calculator_view).calculate())
                } catch (e: Exception) {
                    updateResult(null)
                }
            }

            // Removes every UnderlineSpan and clears composing text after each change, so the
            // expression never keeps an underlined composing region.
            override fun afterTextChanged(s: Editable?) {
                s?.getSpans(0, s.length, UnderlineSpan::class.java)?.forEach {
                    s.removeSpan(it)
                }
                requireView().findViewById<CalculatorEditText>(R.id.input_view).clearComposingText()
            }
        })

        logSelect()
    }

    /**
     * Returns true when the back press was used here. The first press hides a visible calculator;
     * otherwise, if rows are laid out and row 0 is not fully visible, the list scrolls to the top.
     * Only a third case, with nothing to undo, returns false.
     */
    override fun onBackPressed(): Boolean {
        return if (requireView().findViewById<CalculatorView>(R.id.calculator_view).visible) {
            requireView().findViewById<CalculatorView>(R.id.calculator_view).visible = false
            true
        } else if ((requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager).let { it.childCount > 0 && it.findFirstCompletelyVisibleItemPosition() != 0 }) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
            true
        } else {
            false
        }
    }

    override fun onFragmentSelected() {
        super.onFragmentSelected()
        (activity as? MainActivity)?.let {
            it.setSupportActionBar(it.findViewById(R.id.toolbar))
            // The burger icon carries a badge with count 1 until the "seenNewCalculators" flag in
            // "prefs" is true; this method only reads the flag.
            if (!requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("seenNewCalculators", false)) {
                it.supportActionBar?.setHomeAsUpIndicator(BadgeDrawable.createBadge(it, R.drawable.ic_burger, 1))
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                it.supportActionBar?.setDisplayShowCustomEnabled(true)
            }
        }
        // Attaches the drawer opener to the toolbar's navigation button when it can be found; if
        // the activity is not a DrawerInterface the click does nothing.
        requireView().findViewById<Toolbar>(R.id.toolbar).getNavigationIconView()?.setOnClickListener {
            (requireActivity() as? DrawerInterface)?.openDrawer()
        }
    }

    /**
     * Locates the navigation button by its content description. When none is set, it sets
     * "navigationIcon" for the search and resets the description to null afterwards, so the
     * toolbar's description is unchanged. Returns the first matching view, or null if none
     * matches.
     */
    private fun Toolbar.getNavigationIconView(): View? {
        val hadContentDescription = !TextUtils.isEmpty(navigationContentDescription)
        val contentDescription = if (hadContentDescription) navigationContentDescription else "navigationIcon"

        navigationContentDescription = contentDescription
        val outViews = ArrayList<View>()
        findViewsWithText(outViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)

        if (!hadContentDescription) {
            navigationContentDescription = null
        }

        return outViews.firstOrNull()
    }

    private fun setupUI() {
        requireView().findViewById<ImageView>(R.id.edit_button).setOnClickListener {
            startActivity(Intent(requireContext(), EditCurrenciesActivity::class.java))
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            startActivity(Intent(requireContext(), EditCurrenciesActivity::class.java))
        }

        // Each new lastUpdate value replaces the progress bar's click listener, so the toast
        // always shows the latest value.
        viewModel.lastUpdate.observe(viewLifecycleOwner, Observer { lastUpdate ->
            requireView().findViewById<ProgressBar>(R.id.progress_bar).setOnClickListener {
                Toast.makeText(requireContext(), "Updated: $lastUpdate", Toast.LENGTH_LONG).show()
            }
        })

        requireView().findViewById<IconAd>(R.id.icon_ad).setAnimations(
            listOf(
                com.pelsanex.framework.R.raw.ads_gift_box,
                com.pelsanex.framework.R.raw.ads_three,
                com.pelsanex.framework.R.raw.ads_four,
                com.pelsanex.framework.R.raw.ads_five
            )
        )

        // The same manager instance is handed to the adapter and set on the RecyclerView below.
        val manager = CurrenciesAdapter.CustomLayoutManager(requireContext())
        // The third argument launches SaveSelectedCurrencies with the value the adapter passes.
        // The fourth rewrites the input from adapter.convertingAmount, with all spaces removed
        // from the formatted number; for example "1 234.5" becomes "1234.5".
        adapter = CurrenciesAdapter(
            requireActivity(),
            manager,
            { launch(block = SaveSelectedCurrencies(this, it)) },
            {
                requireView().findViewById<CalculatorEditText>(R.id.input_view)?.clear()
                adapter.convertingAmount.value?.let { amount ->
                    requireView().findViewById<CalculatorEditText>(R.id.input_view).insert(Utils.getFormatter().format(amount).replace(" ", ""))
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager

        // Keep the calculator right below the main section
        requireView().findViewById<ConstraintLayout>(R.id.main_section).viewTreeObserver.addOnGlobalLayoutListener {
            view?.findViewById<CalculatorView>(R.id.calculator_view)?.let {
                val params = requireView().findViewById<CalculatorView>(R.id.calculator_view).layoutParams as ViewGroup.MarginLayoutParams
                // Only on a change: new layout params ask for another layout, which would call this again
                if (params.topMargin != requireView().findViewById<ConstraintLayout>(R.id.main_section).measuredHeight) {
                    params.topMargin = requireView().findViewById<ConstraintLayout>(R.id.main_section).measuredHeight
                    it.layoutParams = params
                }
            }
        }
        // The "from" picker is offered the list without index 0, the current "from" currency. The
        // "to" picker is offered every entry except index 1. For [EUR, USD, GBP], "from" offers
        // [USD, GBP] and "to" offers [EUR, GBP].
        requireView().findViewById<View>(R.id.from_currency).setOnClickListener {
            viewModel.selectedCurrencies.value?.drop(1)?.let {
                SelectCurrencyDialog(it, FromCurrencySelected(this)).show(childFragmentManager, null)
            }
        }
        requireView().findViewById<View>(R.id.to_currency).setOnClickListener {
            viewModel.selectedCurrencies.value?.filterIndexed { index, _ -> index != 1 }?.let {
                SelectCurrencyDialog(it, ToCurrencySelected(this)).show(childFragmentManager, null)
            }
        }
        // Both history buttons need at least two selected currencies. This "from" button passes
        // index 1 as left and index 0 as right, the reverse of the "to" button below. The
        // interstitial is requested right after the diagram activity is started.
        requireView().findViewById<View>(R.id.from_currency).findViewById<ImageButton>(R.id.currency_history).setOnClickListener {
            viewModel.selectedCurrencies.value?.getOrNull(0)?.let { left ->
                viewModel.selectedCurrencies.value?.getOrNull(1)?.let { right ->
                    val intent = Intent(requireContext(), DiagramActivity::class.java)
                    intent.putExtra("leftCurrencyName", right.name)
                    intent.putExtra("rightCurrencyName", left.name)
                    startActivity(intent)
                    AdsHelper.showInterstitial(requireActivity())
                }
            }
        }
        requireView().findViewById<View>(R.id.to_currency).findViewById<ImageButton>(R.id.currency_history).setOnClickListener {
            viewModel.selectedCurrencies.value?.getOrNull(0)?.let { left ->
                viewModel.selectedCurrencies.value?.getOrNull(1)?.let { right ->
                    val intent = Intent(requireContext(), DiagramActivity::class.java)
                    intent.putExtra("leftCurrencyName", left.name)
                    intent.putExtra("rightCurrencyName", right.name)
                    startActivity(intent)
                    AdsHelper.showInterstitial(requireActivity())
                }
            }
        }

        // The calculator shares adapter.convertingAmount and the input field. Showing it hides the
        // FAB and the currency list and shows the clear button. Hiding it restores them, scrolls
        // to the top, recomputes the result and rebinds every row.
        requireView().findViewById<CalculatorView>(R.id.calculator_view).let { view ->
            view.decimalPlaces = Settings.instance.decimalPlaces
            view.convertingAmount = adapter.convertingAmount
            view.calculatorEditText = requireView().findViewById<CalculatorEditText>(R.id.input_view)
            view.onVisibleListener = {
                if (it) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
                    requireView().findViewById<ConstraintLayout>(R.id.currencies_layout).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.clear_button).isVisible = true
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.fab).show()
                    requireView().findViewById<ConstraintLayout>(R.id.main_section).requestFocus()
                    requireView().findViewById<ConstraintLayout>(R.id.currencies_layout).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.clear_button).isVisible = false
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
                    try {
                        updateResult(requireView().findViewById<CalculatorView>(R.id.calculator_view).calculate())
                    } catch (e: Exception) {
                        updateResult(null)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }

        ItemTouchHelper(CurrencyTouchHelperCallback(adapter, requireContext()))
            .attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler_view))

        // Hides the shimmer on each emission. A non-empty list hides the overlay. An empty list
        // with no currencies at all shows the retry overlay. An empty selection with currencies
        // available opens the editor, but only while resumed, so no activity is launched from a
        // background emission.
        viewModel.selectedCurrencies.observe(viewLifecycleOwner, Observer { items ->
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view).visibility = View.GONE

            if (items.isNotEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.overlay).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.toolbar_content).visibility = View.VISIBLE
            } else if (viewModel.currencies.value?.isEmpty() == true) {
                requireView().findViewById<ConstraintLayout>(R.id.overlay).visibility = View.VISIBLE
            } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                startActivity(Intent(requireContext(), EditCurrenciesActivity::class.java))
            }

            if (!requireView().findViewById<CalculatorView>(R.id.calculator_view).visible)
                requireView().findViewById<FloatingActionButton>(R.id.fab).show()

            // Rates in both directions are derived from the two values. With EUR value 1.0 and USD
            // value 1.1, the lines read "1 EUR = 1.1 USD" and "1 USD = 0.909… EUR", as the shared
            // formatter prints them.
            if (items.getOrNull(0) != null && items.getOrNull(1) != null) {
                requireView().findViewById<View>(R.id.from_currency).findViewById<MaterialTextView>(R.id.currency_name).post {
                    requireView().findViewById<View>(R.id.from_currency).findViewById<MaterialTextView>(R.id.currency_name).text = items[0].name
                }
                requireView().findViewById<View>(R.id.from_currency).findViewById<CircleImageView>(R.id.image_flag_currency).setImageDrawable(Utils.getFlag(requireContext(), items[0].name))
                requireView().findViewById<TextView>(R.id.from_rate_view).text = "1 ${items[0].name} = ${Utils.getFormatter().format(items[1].value / items[0].value)} ${items[1].name}"

                requireView().findViewById<View>(R.id.to_currency).findViewById<MaterialTextView>(R.id.currency_name).post {
                    requireView().findViewById<View>(R.id.to_currency).findViewById<MaterialTextView>(R.id.currency_name).text = items[1].name
                }
                requireView().findViewById<View>(R.id.to_currency).findViewById<CircleImageView>(R.id.image_flag_currency).setImageDrawable(Utils.getFlag(requireContext(), items[1].name))
                requireView().findViewById<TextView>(R.id.to_rate_view).text = "1 ${items[1].name} = ${Utils.getFormatter().format(items[0].value / items[1].value)} ${items[0].name}"
            }

            // The diff is computed and dispatched before adapter.items is replaced. The adapter
            // then gets its own ArrayList copy of the emitted list, and the result is recomputed
            // against the new first two entries.
            DiffUtil.calculateDiff(SelectedCurrenciesDiffCallback(this, items)).dispatchUpdatesTo(adapter)
            adapter.items = ArrayList(items)

            try {
                updateResult(requireView().findViewById<CalculatorView>(R.id.calculator_view).calculate())
            } catch (e: Exception) {
                updateResult(null)
            }
        })

        requireView().findViewById<PremiumBar>(R.id.premium_bar).initialize(this)

        // Premium users get a 60-second refresh period and others 600 seconds. onResume starts the
        // same timer, and startTimer cancels any previous countdown, so only one runs at a time.
        SubscriptionHelper.premiumStatus.observe(viewLifecycleOwner, Observer {
            if (it) startTimer(60)
            else startTimer(600)
        })

        // Restores the amount saved by onPause through saveLastValue, rebinds the rows and fires
        // onItemSelected; nothing happens if no value was stored.
        launch {
            viewModel.getLastValue()?.let {
                adapter.convertingAmount.value = it
                adapter.notifyDataSetChanged()
                adapter.onItemSelected.invoke()
            }
        }

        // Shows the loading shimmer in place of the overlay while RetryUpdate runs; the
        // selectedCurrencies observer hides the shimmer again on its next emission.
        requireView().findViewById<TextView>(R.id.retry_button).setOnClickListener {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.overlay).visibility = View.GONE
            launch(block = RetryUpdate(this))
        }
        requireView().findViewById<CalculatorEditText>(R.id.input_view).setOnClickListener {
            requireView().findViewById<CalculatorView>(R.id.calculator_view).visible = true
        }
        // Selects the row at index 1, and only when at least two currencies are selected.
        requireView().findViewById<ImageView>(R.id.swap_button).setOnClickListener {
            if (adapter.items.size >= 2) adapter.selectItem(1)
        }
        requireView().findViewById<ImageView>(R.id.clear_button).setOnClickListener {
            requireView().findViewById<CalculatorEditText>(R.id.input_view).clear()
        }
        // Copies both result texts joined by a space, such as "10 EUR = 11 USD"; the same string
        // is used as the clip label and the clip text.
        requireView().findViewById<ImageView>(R.id.transparent_background).setOnClickListener {
            val text = "${requireView().findViewById<TextView>(R.id.result_from_view).text} ${requireView().findViewById<AppCompatTextView>(R.id.result_view).text}"
            (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
            Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show()
        }

        // Fades the toolbar in as the app bar collapses. Alpha is min(255, |offset|) over the RGB
        // of colorPrimary, so offset -100 gives alpha 100, and -400 is capped at 255. Icon and
        // text tint blend from color_text toward white by the same amount over 255, so offset -51
        // gives fraction 0.2.
        requireView().findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { v, verticalOffset ->
            var typedValue = TypedValue()
            requireActivity().theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            val primary = typedValue.data
            val color = Color.argb(min(255, abs((verticalOffset))), (primary shr 16) and 0xFF, (primary shr 8) and 0xFF, primary and 0xFF)
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(color)

            typedValue = TypedValue()
            requireActivity().theme.resolveAttribute(R.attr.color_text, typedValue, true)
            val textColorPrimary = typedValue.data
            val colorText = ArgbEvaluator().evaluate((min(255, abs(verticalOffset)) / 255f), textColorPrimary, Color.WHITE) as Int
            val colorStateList = ColorStateList.valueOf(colorText)
            requireView().findViewById<IconAd>(R.id.icon_ad).setColor(colorText)
            requireView().findViewById<ProgressBar>(R.id.progress_bar).progressTintList = colorStateList
            requireView().findViewById<TextView>(R.id.input_progress_time).setTextColor(colorText)
            requireView().findViewById<TextView>(R.id.label_edit).setTextColor(colorText)
            requireView().findViewById<ImageView>(R.id.edit_button).imageTintList = colorStateList
            requireView().findViewById<ImageView>(R.id.image_edit).imageTintList = colorStateList
            (requireView().findViewById<Toolbar>(R.id.toolbar).getNavigationIconView() as AppCompatImageButton?)?.imageTintList = colorStateList
        })
    }

    /**
     * A null amount shows "- FROM =" and "N/A TO". Otherwise the amount is multiplied by the
     * second value and divided by the first, with 1 used for a missing value. For 10 with EUR 1.0
     * and USD 1.1, the fields read "10 EUR =" and "11 USD". The span halves the size from the last
     * space to the end, which covers the currency name. A KotlinNullPointerException leaves the
     * previous text in place.
     */
    fun updateResult(convertingAmount: Double?) {
        try {
            if (convertingAmount == null) {
                requireView().findViewById<TextView>(R.id.result_from_view).text = "- ${adapter.items.getOrNull(0)?.name ?: ""} ="
                val string = "N/A ${adapter.items.getOrNull(1)?.name ?: ""}"
                val spannableString = SpannableString(string)
                spannableString.setSpan(RelativeSizeSpan(0.5f), string.lastIndexOf(' '), string.length, 0)
                requireView().findViewById<AppCompatTextView>(R.id.result_view).text = spannableString
            } else {
                requireView().findViewById<TextView>(R.id.result_from_view).text = "${Utils.getFormatter().format(convertingAmount)} ${adapter.items.getOrNull(0)?.name ?: ""} ="
                val string = "${Utils.getFormatter().format(convertingAmount * (adapter.items.getOrNull(1)?.value ?: 1F) / (adapter.items.getOrNull(0)?.value ?: 1F))} ${adapter.items.getOrNull(1)?.name}"
                val spannableString = SpannableString(string)
                spannableString.setSpan(RelativeSizeSpan(0.5f), string.lastIndexOf(' '), string.length, 0)
                requireView().findViewById<AppCompatTextView>(R.id.result_view).text = spannableString
            }
        } catch (e: KotlinNullPointerException) {
        }
    }

    /**
     * period is in seconds and also becomes the progress bar's maximum. Rates are refreshed when
     * the last update time plus period is earlier than now; a missing time counts as 0, so it
     * always refreshes. For example, last update 1000, period 600 and now 1700 gives 1600 < 1700,
     * so it refreshes. Update errors are ignored. An empty list afterwards swaps the shimmer for
     * the retry overlay, using view? so nothing is touched once the view is gone. The countdown
     * then restarts for period × 1000 ms.
     */
    private fun startTimer(period: Int) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).max = period
        launch {
            if ((viewModel.getLastUpdateTime() ?: 0L) + period < System.currentTimeMillis() / 1000) {
                try {
                    viewModel.updateData()
                } catch (e: Exception) {
                } finally {
                    if (adapter.items.isEmpty()) {
                        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_view)?.visibility = View.GONE
                        view?.findViewById<ConstraintLayout>(R.id.overlay)?.visibility = View.VISIBLE
                    }
                }
            }
            countDownTimer?.cancel()
            countDownTimer = UpdateCountDownTimer(this@HomeFragment, this, (period * 1000).toLong()).start()
        }
    }

    /**
     * Starts the refresh timer on each resume, choosing the period from hasPremium because the
     * premium observer only fires on its own emissions.
     */
    override fun onResume() {
        super.onResume()

        startTimer(if (SubscriptionHelper.hasPremium()) 60 else 600)
    }

    /**
     * Finishes any pending calculation and hides the calculator before the amount is saved for the
     * restore in setupUI. The countdown is cancelled so no refresh is scheduled while paused.
     */
    override fun onPause() {
        requireView().findViewById<CalculatorView>(R.id.calculator_view).calculateAndEnd()
        requireView().findViewById<CalculatorView>(R.id.calculator_view).visible = false
        launch {
            adapter.convertingAmount.value?.let{
                viewModel.saveLastValue(it)
            }
        }
        countDownTimer?.cancel()
        super.onPause()
    }
}
