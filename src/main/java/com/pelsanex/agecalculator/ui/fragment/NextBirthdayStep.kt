package com.pelsanex.agecalculator.ui.fragment

import java.util.concurrent.atomic.AtomicReference
import org.joda.time.LocalDate

/** Moves the next birthday forward; birthdays on 29 February jump four years. */
internal class NextBirthdayStep(
    // Shared with the caller so the updated birthday is visible there
    private val nextBirthDay: AtomicReference<LocalDate?>,
    private val birthDate: LocalDate
) :
    Function0<Unit> {
    override fun invoke() {
        nextBirthDay.set(
            if (birthDate.dayOfMonth().get() == 29 && birthDate.monthOfYear().get() == 2)
                nextBirthDay.get()!!.plusYears(4)
            else nextBirthDay.get()!!.plusYears(1)
        )
    }

}
