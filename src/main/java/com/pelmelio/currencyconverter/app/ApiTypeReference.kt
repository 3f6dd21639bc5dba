/*
 * Carries the type API as a Kodein TypeReference for typed lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.API
import org.kodein.di.TypeReference

class ApiTypeReference : TypeReference<API>()
