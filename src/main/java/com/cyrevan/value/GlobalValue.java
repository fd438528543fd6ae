/*
 * Integer codes held as public static fields, in two groups: CONFIG_ codes numbered 0 to 12, and
 * TYPE_GAME_ ids.
 */
package com.cyrevan.value;

public class GlobalValue {
	public static int CONFIG_DEVICE_ID 			= 0;
	public static int CONFIG_CPID 	   			= 1;
	public static int CONFIG_COUNTRY 			= 2;
	public static int CONFIG_PACKAGE 			= 3;
	public static int CONFIG_TELCO 	   			= 4;
	public static int CONFIG_CHARGE_ID 			= 5;
	public static int CONFIG_PHONE_NUMBER  		= 6;
	public static int CONFIG_HK		 	   		= 7;
	public static int CONFIG_HM		 			= 8;
	public static int CONFIG_HC		 			= 9;
	public static int CONFIG_PK		 			= 10;
	public static int CONFIG_TP		 			= 11;
	public static int CONFIG_INVITER  			= 12;
	
	
	/**
	 * The game ids are all distinct. They run 1 to 17 and then 19 to 22, and TYPE_GAME_SOXO takes
	 * 55 instead of 18.
	 */
	public static int TYPE_GAME_BACAY 			= 1;
	public static int TYPE_GAME_BAUCUA 			= 2;
	public static int TYPE_GAME_CANGUA 			= 3;
	public static int TYPE_GAME_CARO 			= 4;
	public static int TYPE_GAME_COTUONG 		= 5;
	public static int TYPE_GAME_COTHE 			= 6;
	public static int TYPE_GAME_COUP 			= 7;
	public static int TYPE_GAME_CHAN 			= 8;
	public static int TYPE_GAME_LIENG 			= 9;
	public static int TYPE_GAME_MAUBINH 		= 10;
	public static int TYPE_GAME_POKER 			= 11;
	public static int TYPE_GAME_SAMLOC 			= 12;
	public static int TYPE_GAME_XOCDIA 			= 13;
	public static int TYPE_GAME_TAIXIU 			= 14;
	public static int TYPE_GAME_TALA 			= 15;
	public static int TYPE_GAME_TLMN 	 		= 16;
	public static int TYPE_GAME_XITO 	 		= 17;
	/**
	 * Any table indexed directly by game id needs 56 slots (indices 0 to 55) to hold this entry,
	 * compared with 23 for the rest of the ids.
	 */
	public static int TYPE_GAME_SOXO 	 		= 55;
	public static int TYPE_GAME_XIZACH 	 		= 19;
	public static int TYPE_GAME_TLMN123 	 	= 20;
	public static int TYPE_GAME_XOCDIA2  	 	= 21;
	public static int TYPE_GAME_TALA8LA  	 	= 22;
}
