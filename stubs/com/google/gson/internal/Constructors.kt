// Stand-in for Gson's internal object constructors, which the served Gson does not expose with these members.
package com.google.gson.internal

import java.lang.reflect.Constructor

interface ObjectConstructor<T> {
    fun construct(): T
}

object ConstructorConstructor {
    fun s(constructor: Constructor<*>): Any? = constructor.newInstance()

    fun e(type: Class<*>): Any? = s(type.getDeclaredConstructor())

    fun d(name: String): Any? = e(Class.forName(name))

    fun k(name: String): Any? = d(name)

    fun n(name: String): Any? = d(name)

    fun o(name: String): Any? = d(name)

    fun q(name: String): Any? = d(name)

    fun u(name: String): Any? = d(name)
}
