package com.Nornezo.Atiran.Hamrah.Models.fdb;

/**
 * The database class LastPrice names in its @Table annotation. The annotation is read by nothing at
 * run time and no database is registered under this class, so LastPrice stays a plain JSON type.
 */
public class DBShopping {
}
