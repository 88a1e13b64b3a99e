/*
 * Plain holder of a boiler company's name, number, id and a Context.
 */
package com.lorrolor.scg.adapter

import android.content.Context

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class BoilerCompanyItem constructor(
    var context: Context,
    var name: String,
    var number: String,
    var id: Int

)
