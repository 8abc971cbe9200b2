/*
 * Supplies the country choices for a selection list, each pairing a numeric key with a two-letter
 * code that is used to look up its display text.
 */
package ds.user.dialogs.userinfo;

/**
 * Entries keep the array's order unless OptionComboModel.sortItems reorders them by their
 * displayed text.
 */
public final class CountryOptions
	extends OptionSource
{
	@Override
	public final String getKeyPrefix()
	{
		// Each entry's code is appended to this prefix to form its message key, for example
		// "dialogs.initial.connect.country.FR".
		return "dialogs.initial.connect.country.";
	}

	/**
	 * Every entry uses the two-argument OptionEntry constructor, so every order is -1. No entry
	 * has key 0, so OptionComboModel's header skipping never applies to this list.
	 */
	@Override
	public final OptionEntry[] getEntries()
	{
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		return new OptionEntry[]
		{
			new OptionEntry(4,"AF"),new OptionEntry(248,"AX"),new OptionEntry(8,"AL"),new OptionEntry(12,"DZ"),new OptionEntry(16,"AS"),
			new OptionEntry(20,"AD"),new OptionEntry(24,"AO"),new OptionEntry(660,"AI"),new OptionEntry(10,"AQ"),new OptionEntry(28,"AG"),
			new OptionEntry(32,"AR"),new OptionEntry(51,"AM"),new OptionEntry(533,"AW"),new OptionEntry(36,"AU"),new OptionEntry(40,"AT"),
			new OptionEntry(31,"AZ"),new OptionEntry(44,"BS"),new OptionEntry(48,"BH"),new OptionEntry(50,"BD"),new OptionEntry(52,"BB"),
			new OptionEntry(112,"BY"),new OptionEntry(56,"BE"),new OptionEntry(84,"BZ"),new OptionEntry(204,"BJ"),new OptionEntry(60,"BM"),
			new OptionEntry(64,"BT"),new OptionEntry(68,"BO"),new OptionEntry(535,"BQ"),new OptionEntry(70,"BA"), new OptionEntry(72,"BW"),
			new OptionEntry(74,"BV"),new OptionEntry(76,"BR"),new OptionEntry(86,"IO"),new OptionEntry(96,"BN"),new OptionEntry(100,"BG"),
			new OptionEntry(854,"BF"),new OptionEntry(108,"BI"),new OptionEntry(116,"KH"),new OptionEntry(120,"CM"),new OptionEntry(124,"CA"),
			new OptionEntry(132,"CV"),new OptionEntry(136,"KY"),new OptionEntry(140,"CF"),new OptionEntry(148,"TD"),new OptionEntry(152,"CL"),
			new OptionEntry(156,"CN"),new OptionEntry(162,"CX"),new OptionEntry(166,"CC"),new OptionEntry(170,"CO"),new OptionEntry(174,"KM"),
			new OptionEntry(178,"CG"),new OptionEntry(180,"CD"),new OptionEntry(184,"CK"),new OptionEntry(188,"CR"),new OptionEntry(384,"CI"),
			new OptionEntry(191,"HR"),new OptionEntry(192,"CU"),new OptionEntry(531,"CW"),new OptionEntry(196,"CY"),new OptionEntry(203,"CZ"),
			new OptionEntry(208,"DK"),new OptionEntry(262,"DJ"),new OptionEntry(212,"DM"),new OptionEntry(214,"DO"),new OptionEntry(218,"EC"),
			new OptionEntry(818,"EG"),new OptionEntry(222,"SV"),new OptionEntry(226,"GQ"),new OptionEntry(232,"ER"),new OptionEntry(233,"EE"),
			new OptionEntry(231,"ET"),new OptionEntry(238,"FK"),new OptionEntry(234,"FO"),new OptionEntry(242,"FJ"),new OptionEntry(246,"FI"),
			new OptionEntry(250,"FR"),new OptionEntry(254,"GF"),new OptionEntry(258,"PF"),new OptionEntry(260,"TF"),new OptionEntry(266,"GA"),
			new OptionEntry(270,"GM"),new OptionEntry(268,"GE"),new OptionEntry(276,"DE"),new OptionEntry(288,"GH"),new OptionEntry(292,"GI"),
			new OptionEntry(300,"GR"),new OptionEntry(304,"GL"),new OptionEntry(308,"GD"),new OptionEntry(312,"GP"),new OptionEntry(316,"GU"),
			new OptionEntry(320,"GT"),new OptionEntry(831,"GG"),new OptionEntry(324,"GN"),new OptionEntry(624,"GW"),new OptionEntry(328,"GY"),
			new OptionEntry(332,"HT"),new OptionEntry(334,"HM"),new OptionEntry(336,"VA"),new OptionEntry(340,"HN"),new OptionEntry(344,"HK"),
			new OptionEntry(348,"HU"),new OptionEntry(352,"IS"),new OptionEntry(356,"IN"),new OptionEntry(360,"ID"),new OptionEntry(364,"IR"),
			new OptionEntry(368,"IQ"),new OptionEntry(372,"IE"),new OptionEntry(833,"IM"),new OptionEntry(376,"IL"),new OptionEntry(380,"IT"),
			new OptionEntry(388,"JM"),new OptionEntry(392,"JP"),new OptionEntry(832,"JE"),new OptionEntry(400,"JO"),new OptionEntry(398,"KZ"),
			new OptionEntry(404,"KE"),new OptionEntry(296,"KI"),new OptionEntry(408,"KP"),new OptionEntry(410,"KR"),new OptionEntry(414,"KW"),
			new OptionEntry(417,"KG"),new OptionEntry(418,"LA"),new OptionEntry(428,"LV"),new OptionEntry(422,"LB"),new OptionEntry(426,"LS"),
			new OptionEntry(430,"LR"),new OptionEntry(434,"LY"),new OptionEntry(438,"LI"),new OptionEntry(440,"LT"),new OptionEntry(442,"LU"),
			new OptionEntry(446,"MO"),new OptionEntry(807,"MK"),new OptionEntry(450,"MG"),new OptionEntry(454,"MW"),new OptionEntry(458,"MY"),
			new OptionEntry(462,"MV"),new OptionEntry(466,"ML"),new OptionEntry(470,"MT"),new OptionEntry(584,"MH"),new OptionEntry(474,"MQ"),
			new OptionEntry(478,"MR"),new OptionEntry(480,"MU"),new OptionEntry(175,"YT"),new OptionEntry(484,"MX"),new OptionEntry(583,"FM"),
			new OptionEntry(498,"MD"),new OptionEntry(492,"MC"),new OptionEntry(496,"MN"),new OptionEntry(499,"ME"),new OptionEntry(500,"MS"),
			new OptionEntry(504,"MA"),new OptionEntry(508,"MZ"),new OptionEntry(104,"MM"),new OptionEntry(516,"NA"),new OptionEntry(520,"NR"),
			new OptionEntry(524,"NP"),new OptionEntry(528,"NL"),new OptionEntry(530,"AN"),new OptionEntry(540,"NC"),new OptionEntry(554,"NZ"),
			new OptionEntry(558,"NI"),new OptionEntry(562,"NE"),new OptionEntry(566,"NG"),new OptionEntry(570,"NU"),new OptionEntry(574,"NF"),
			new OptionEntry(580,"MP"),new OptionEntry(578,"NO"),new OptionEntry(512,"OM"),new OptionEntry(586,"PK"),new OptionEntry(585,"PW"),
			new OptionEntry(275,"PS"),new OptionEntry(591,"PA"),new OptionEntry(598,"PG"),new OptionEntry(600,"PY"),new OptionEntry(604,"PE"),
			new OptionEntry(608,"PH"),new OptionEntry(612,"PN"),new OptionEntry(616,"PL"),new OptionEntry(620,"PT"),new OptionEntry(630,"PR"),
			new OptionEntry(634,"QA"),new OptionEntry(638,"RE"),new OptionEntry(642,"RO"),new OptionEntry(643,"RU"),new OptionEntry(646,"RW"),
			new OptionEntry(652,"BL"),new OptionEntry(654,"SH"),new OptionEntry(659,"KN"),new OptionEntry(662,"LC"),new OptionEntry(534,"SX"),
			new OptionEntry(663,"MF"),new OptionEntry(666,"PM"),new OptionEntry(670,"VC"),new OptionEntry(882,"WS"),new OptionEntry(674,"SM"),
			new OptionEntry(678,"ST"),new OptionEntry(682,"SA"),new OptionEntry(686,"SN"),new OptionEntry(688,"RS"),new OptionEntry(891,"CS"),
			new OptionEntry(690,"SC"),new OptionEntry(694,"SL"),new OptionEntry(702,"SG"),new OptionEntry(703,"SK"),new OptionEntry(705,"SI"),
			new OptionEntry(90,"SB"),new OptionEntry(706,"SO"),new OptionEntry(710,"ZA"),new OptionEntry(239,"GS"),new OptionEntry(728,"SS"),
			new OptionEntry(724,"ES"),new OptionEntry(144,"LK"),new OptionEntry(729,"SD"),new OptionEntry(740,"SR"),new OptionEntry(744,"SJ"),
			new OptionEntry(748,"SZ"),new OptionEntry(752,"SE"),new OptionEntry(756,"CH"),new OptionEntry(760,"SY"),new OptionEntry(158,"TW"),
			new OptionEntry(762,"TJ"),new OptionEntry(834,"TZ"),new OptionEntry(764,"TH"),new OptionEntry(626,"TL"),new OptionEntry(768,"TG"),
			new OptionEntry(772,"TK"),new OptionEntry(776,"TO"),new OptionEntry(780,"TT"),new OptionEntry(788,"TN"),new OptionEntry(792,"TR"),
			new OptionEntry(795,"TM"),new OptionEntry(796,"TC"),new OptionEntry(798,"TV"),new OptionEntry(800,"UG"),new OptionEntry(804,"UA"),
			new OptionEntry(784,"AE"),new OptionEntry(826,"GB"),new OptionEntry(840,"US"),new OptionEntry(581,"UM"),new OptionEntry(858,"UY"),
			new OptionEntry(860,"UZ"),new OptionEntry(548,"VU"),new OptionEntry(862,"VE"),new OptionEntry(704,"VN"),new OptionEntry(92,"VG"),
			new OptionEntry(850,"VI"),new OptionEntry(876,"WF"),new OptionEntry(732,"EH"),new OptionEntry(887,"YE"),new OptionEntry(894,"ZM"),
			new OptionEntry(716,"ZW")
		};
	}

}
