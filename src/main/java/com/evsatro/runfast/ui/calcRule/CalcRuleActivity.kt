/*
 * Turns the fee-rule JSON from the calcDesc extra into one scrolling text view. Each object
 * becomes its title over its content, and entries are separated by a blank line.
 */
package com.evsatro.runfast.ui.calcRule

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.utils.dp2px

/** The fee rules of an order: extra calcDesc = the JSON array of its calc_detail (items {title, content}). */
class CalcRuleActivity : AppCompatActivity() {
    lateinit var tvRules: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "计费规则"
        // A missing extra falls back to "[]", which gives an empty list and an empty page.
        val rules = JSON.parseArray(intent.getStringExtra("calcDesc") ?: "[]")
        tvRules = TextView(this).apply {
            setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16))
            text = rules.joinToString("\n\n") {
                // Entries that are not objects are shown by their toString. A missing title or
                // content is printed by the template as the text null.
                if (it is JSONObject) "${it.getString("title")}\n${it.getString("content")}" else it.toString()
            }
        }
        setContentView(ScrollView(this).apply { addView(tvRules) })
    }
}
