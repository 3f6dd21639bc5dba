/*
 * Carries the type DataSourceImpl as a Kodein TypeReference for lookups.
 */
package com.pelmelio.currencyconverter.app

import com.pelmelio.currencyconverter.data.network.DataSourceImpl
import org.kodein.di.TypeReference

class DataSourceImplTypeReference : TypeReference<DataSourceImpl>()
