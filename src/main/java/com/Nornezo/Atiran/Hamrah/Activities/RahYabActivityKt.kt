/*
 * Holds nullable drawer and navigation view references as top-level statics of class
 * RahYabActivityKt.
 */
@file:JvmName("RahYabActivityKt")

package com.Nornezo.Atiran.Hamrah.Activities

import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

var navigationView:NavigationView?=null

var drawer: DrawerLayout? = null
