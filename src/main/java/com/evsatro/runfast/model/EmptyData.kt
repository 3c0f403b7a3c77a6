/*
 * A field-less type for answers whose data the caller ignores.
 */
package com.evsatro.runfast.model

class EmptyData
