package com.tw.evsanix.weatherobs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.gson.Gson

// The short member names MainActivity calls on the served libraries.

fun <T> Gson.b(json: String?, classOfT: Class<T>): T = fromJson(json, classOfT)

fun FragmentManager.H(id: Int): Fragment? = findFragmentById(id)

fun FloatingActionsMenu.a() = collapse()
