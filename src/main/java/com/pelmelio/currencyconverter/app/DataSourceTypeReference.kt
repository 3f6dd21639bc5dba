/*
 * Carries the interface type DataSource as a TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.DataSource
import org.kodein.di.TypeReference

class DataSourceTypeReference : TypeReference<DataSource>()
