/*
 * Holds a list of rule id strings, empty by default.
 */
package com.evsatro.runfast.model

class AppRuleIds {
    var ruleId: List<String> = listOf()
}
