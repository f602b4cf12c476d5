package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.regex.Matcher;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.VolleyballScore;

/**
 * Вычислитель результатов ставок на матчи волейбола.
 */
final class OldVolleyballOutcomeCalculator extends OldOutcomeCalculator<VolleyballScore> {
    @Override
    protected VolleyballScore createScore(String scoreText) {
        return new VolleyballScore(scoreText);
    }

    /**
     * Group 1 is "1" for the first team or "3" for the second. ofHDA is given null, not a line
     * value.
     */
    @Classifier("To_Win_Match\\.(1|3)")
    public OldOverviewTypeResult volleyballRes(Matcher m) {
        /*
          МАТЧ (победа на матче).
         */
        return OldOverviewTypeResult.ofHDA(null);
    }

    /**
     * Group 1 spans the whole signed number, fraction included. Group 2 is only the nested
     * fractional part, so "-1.5" parses as -1.5.
     */
    @Classifier("Handicap_Betting_Points\\.HB_H:(-?\\d+(\\.\\d+)?)")
    public OldOverviewTypeResult volleyballHH(Matcher m) {
        /*
          ФОРА ПО ОЧКАМ 1.
         */
        return OldOverviewTypeResult.ofHH(Double.valueOf(m.group(1)));
    }

    @Classifier("Handicap_Betting_Points\\.HB_A:(-?\\d+(\\.\\d+)?)")
    public OldOverviewTypeResult volleyballHB(Matcher m) {
        /*
          ФОРА ПО ОЧКАМ 2.
         */
        return OldOverviewTypeResult.ofHA(Double.valueOf(m.group(1)));
    }

    /**
     * The pattern admits no minus sign, so the parsed total is never negative.
     */
    @Classifier("Total_Points:Over:(\\d+(?:\\.\\d+)?)")
    public OldOverviewTypeResult volleyballOver(Matcher m) {
        /*
          ТОТАЛ ПО ОЧКАМ БОЛЬШЕ.
         */
        return OldOverviewTypeResult.ofTO(Double.valueOf(m.group(1)));
    }

    @Classifier("Total_Points:Under:(\\d+(?:\\.\\d+)?)")
    public OldOverviewTypeResult volleyballUnder(Matcher m) {
        /*
          ТОТАЛ ПО ОЧКАМ МЕНЬШЕ.
         */
        return OldOverviewTypeResult.ofTU(Double.valueOf(m.group(1)));
    }

    /**
     * МАТЧ (победа на матче).
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor(value = "To_Win_Match\\.(1|3)", outcome = OutcomeType.RESULT)
    public Integer matchResult(Matcher m, VolleyballScore score, boolean isFinished) {
        // The match winner settles only once the match is finished. Until then the result stays
        // NA.
        if (isFinished) {
            String para = m.group(1);
            // "3" denotes the second team. Equal set counts give conv(false) for both sides.
            if ("1".equals(para)) {
                return conv(score.team1Sets > score.team2Sets);
            } else {
                return conv(score.team1Sets < score.team2Sets);
            }
        } else {
            return NA;
        }
    }

    /**
     * СЧЁТ МАТЧА (суммарное число выигранных сетов).
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor("Set_Betting\\.(3_(?:0|1|2)|(?:0|1|2)_3)")
    public Integer setBetting(Matcher m, VolleyballScore score, boolean isFinished) {
        // "3_1" splits into 3 and 1. The pattern allows only scores where one side has 3 sets and
        // the other has 0 to 2.
        final String[] expectedScore = m.group(1).split("_");
        final int expected1 = Integer.parseInt(expectedScore[0]);
        final int expected2 = Integer.parseInt(expectedScore[1]);
        return exactScore(expected1, expected2, score.team1Sets, score.team2Sets, isFinished);
    }

    /**
     * ФОРА ПО СЕТАМ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч/сет на данный момент.
     * @return результат.
     */
    @Processor(value = "Handicap_Betting_Sets\\.HB_(H|A):(-?\\d+(?:\\.\\d+)?)", outcome = OutcomeType.LEG)
    public Integer handicapBettingSets(Matcher m, VolleyballScore score,
                                       boolean isFinished) {
        final double valueLeg = Double.parseDouble(m.group(2));
        boolean isFirst = "H".equals(m.group(1));
        // Before the end, the bet settles early only when no remaining set can change it, since
        // each side is capped at 3 sets.
        if (isFinished) {
            return calcLeg(isFirst, valueLeg, score.team1Sets, score.team2Sets);
        } else {
            if (isFirst) {
                // Team 2 cannot pass 3 sets. So 2 sets with +1.5 gives 3.5 > 3, and the bet is
                // already won.
                if (score.team1Sets + valueLeg > 3.0) {
                    return WON;
                }
                // Team 1 cannot pass 3 sets, so with -1.5 its best is 1.5. If team 2 already holds
                // 2 sets, the bet is already lost.
                if (3.0 + valueLeg < score.team2Sets) {
                    return LOST;
                }
            } else {
                if (score.team2Sets + valueLeg > 3.0) {
                    return WON;
                }
                if (3.0 + valueLeg < score.team1Sets) {
                    return LOST;
                }
            }
            return NA;
        }
    }

    /**
     * ФОРА ПО ОЧКАМ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч/сет на данный момент.
     * @return результат.
     */
    @Processor(value = "Handicap_Betting_Points\\.HB_(H|A):(-?\\d+(?:\\.\\d+)?)", outcome = OutcomeType.LEG)
    public Integer handicapBettingPoints(Matcher m, VolleyballScore score,
                                         boolean isFinished) {
        final double valueLeg = Double.parseDouble(m.group(2));
        boolean isFirst = "H".equals(m.group(1));
        // A finished fifth set also ends the match, so the point counts are final.
        if (isFinished || score.setsFinished[4]) {
            return calcLeg(isFirst, valueLeg, score.team1Points, score.team2Points);
        } else {
            // These are upper bounds on each team's final points: points from earlier sets plus
            // the most each team could still score. Below, maxPointsCurrentSet is subtracted to
            // swap the current set's cap out of maxPoints.
            final int maxPoints = sum(VolleyballScore.EXPECTED_MAX_POINTS, score.setsTotal);

            // setsTotal is used as the index of the set in play. It must stay below the length of
            // EXPECTED_MAX_POINTS and of the set point arrays.
            final int maxPointsCurrentSet = VolleyballScore.EXPECTED_MAX_POINTS[score.setsTotal];
            final int team1CurrentSet = score.team1SetPoints[score.setsTotal];
            final int team2CurrentSet = score.team2SetPoints[score.setsTotal];
            // Points scored in the sets before the current one.
            final int team1Sum = score.team1Points - team1CurrentSet;
            final int team2Sum = score.team2Points - team2CurrentSet;
            final int team2MaxPoints;
            // Past the cap minus 2, the set runs on by deuce, so team 2 may reach team 1's set
            // points plus 2. For example, with a cap of 25 and team 1 on 24, team 2 can reach 26.
            if(team1CurrentSet > maxPointsCurrentSet-2){
                team2MaxPoints =  team2Sum + (team1CurrentSet + 2) + maxPoints - maxPointsCurrentSet;
            }
            else{
                // Otherwise team 2's bound in the current set is the set cap itself.
                team2MaxPoints = team2Sum + maxPoints;
            }
            final int team1MaxPoints;
            if(team2CurrentSet > maxPointsCurrentSet -2){
                team1MaxPoints = team1Sum + (team2CurrentSet + 2) + maxPoints - maxPointsCurrentSet;
            }
            else{
                team1MaxPoints = team1Sum + maxPoints ;
            }
            if (isFirst) {
                // Won even if team 2 scores its maximum. Lost below if team 1's maximum plus the
                // handicap still falls short of team 2's current points.
                if (score.team1Points + valueLeg > team2MaxPoints) {
                    return WON;
                }
                if (team1MaxPoints + valueLeg < score.team2Points) {
                    return LOST;
                }
            } else {
                if (score.team2Points + valueLeg > team1MaxPoints) {
                    return WON;
                }
                if (team2MaxPoints + valueLeg < score.team1Points) {
                    return LOST;
                }
            }
            return NA;
        }
    }

    /**
     * ТОТАЛ ПО СЕТАМ МЕНЬШЕ/БОЛЬШЕ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли на данный момент.
     * @return результат.
     */
    @Processor(value = "Total_Sets:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
    public Integer totalSets(Matcher m, VolleyballScore score,
                             boolean isFinished) {
        // The sets won so far are passed even before the end, together with the finish flag.
        final int total = score.team1Sets + score.team2Sets;
        double expectedTotal = Double.parseDouble(m.group(2));
        return calcTotal(expectedTotal, total, isFinished, "Over".equals(m.group(1)));
    }

    /**
     * ТОТАЛ ПО ОЧКАМ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor(value = "Total_Points:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
    public Integer totalPoints(Matcher m, VolleyballScore score,
                               boolean isFinished) {
        final int total = score.team1Points + score.team2Points;
        double expectedTotal = Double.parseDouble(m.group(2));
        return calcTotal(expectedTotal, total, isFinished, "Over".equals(m.group(1)));
    }

    /**
     * ТОТАЛ ЧЁТНЫЙ/НЕЧЁТНЫЙ ПО ОЧКАМ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor("Total_Points_Odd_Or_Even:(odd|even)")
    public Integer totalPointsOddOrEven(Matcher m, VolleyballScore score,
                                        boolean isFinished) {
        // Parity can flip with every point, so it settles only at the end of the match.
        if (isFinished) {
            final int total = score.team1Points + score.team2Points;
            String param = m.group(1);
            if ("odd".equals(param)) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * ФОРА ПО ОЧКАМ 1го/2-го/3-го СЕТА.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor(value = "(1st|2nd|3rd)_Set_Handicap_Points\\.HB_(H|A):(-?\\d+(?:\\.\\d+)?)",
            outcome = OutcomeType.LEG)
    public Integer setHandicapPoints(Matcher m, VolleyballScore score,
                                     boolean isFinished) {
        final double valueLeg = Double.parseDouble(m.group(3));
        boolean isFirst = "H".equals(m.group(2));
        // Each set settles once its own setsFinished flag is set, regardless of the match flag.
        // Only sets 1 to 3 are accepted here.
        if ("1st".equals(m.group(1))) {
            if (score.setsFinished[0]) {
                return calcLeg(isFirst, valueLeg, score.team1SetPoints[0], score.team2SetPoints[0]);
            } else {
                return NA;
            }
        } else if ("2nd".equals(m.group(1))) {
            if (score.setsFinished[1]) {
                return calcLeg(isFirst, valueLeg, score.team1SetPoints[1], score.team2SetPoints[1]);
            } else {
                return NA;
            }
        } else {
            if (score.setsFinished[2]) {
                return calcLeg(isFirst, valueLeg, score.team1SetPoints[2], score.team2SetPoints[2]);
            } else {
                return NA;
            }
        }
    }

    /**
     * ТОТАЛ по очкам первой/второй команды БОЛЬШЕ/МЕНЬШЕ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor(value = "Total_Points_\\((First|Second)_Team\\):(Under|Over):(\\d+(?:\\.\\d+)?)",
            outcome = OutcomeType.TOTAL)
    public Integer totalPointsTeam(Matcher m, VolleyballScore score,
                                   boolean isFinished) {
        final int total;
        if ("First".equals(m.group(1))) {
            total = score.team1Points;
        } else {
            total = score.team2Points;
        }

        double expectedTotal = Double.parseDouble(m.group(3));
        return calcTotal(expectedTotal, total, isFinished, "Over".equals(m.group(2)));
    }

    /**
     * ПОБЕДА В СЕТЕ N.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor(value = "To_Win_(1st|2nd|3rd|4th|5th)_Set\\.RN_(H|A)",
            outcome = OutcomeType.RESULT)
    public Integer toWinSet(Matcher m, VolleyballScore score,
                            boolean isFinished) {
        // The first character of "1st" to "5th" is the set number. Decrementing it maps the set to
        // array index 0 to 4.
        int setNumber = Integer.parseInt(m.group(1).substring(0, 1));
        String para = m.group(2);
        setNumber--;
        // This uses the set's own finished flag, so a set can settle while the match is still
        // live.
        if (score.setsFinished[setNumber]) {
            if ("H".equals(para)) {
                // Equal set points give conv(false) for both sides.
                return conv(score.team1SetPoints[setNumber] > score.team2SetPoints[setNumber]);
            } else {
                return conv(score.team1SetPoints[setNumber] < score.team2SetPoints[setNumber]);
            }
        } else {
            return NA;
        }
    }

    /**
     * N-Й СЕТ. ТОТАЛ ПО ОЧКАМ БОЛЬШЕ/МЕНЬШЕ.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли сет на данный момент.
     * @return результат.
     */
    @Processor(value = "(1st|2nd|3rd)_Set_Total_Points:(Under|Over):(\\d+(?:\\.\\d+)?)",
            outcome = OutcomeType.TOTAL)
    public Integer setTotalPoints(Matcher m, VolleyballScore score,
                                  boolean isFinished) {
        int setNumber = Integer.parseInt(m.group(1).substring(0, 1));
        setNumber--;
        final int total = score.team1SetPoints[setNumber] + score.team2SetPoints[setNumber];
        double expectedTotal = Double.parseDouble(m.group(3));
        // The set's finished flag is passed instead of the match flag, so the set total settles as
        // soon as that set ends.
        return calcTotal(expectedTotal, total, score.setsFinished[setNumber], "Over".equals(m.group(2)));
    }

    /**
     * N-Й СЕТ. Сумма очков чётная/нечётная.
     *
     * @param m некий {@link Matcher}.
     * @param score Счёт.
     * @param isFinished Закончен ли матч на данный момент.
     * @return результат.
     */
    @Processor("(1st|2nd|3rd)_Set_Total_Points_Odd_or_Even:(odd|even)")
    public Integer setTotalPointsOddOrEven(Matcher m, VolleyballScore score,
                                           boolean isFinished) {
        int setNumber = Integer.parseInt(m.group(1).substring(0, 1));
        setNumber--;
        // Parity of a set's total settles only when that set is finished.
        if (score.setsFinished[setNumber]) {
            final int total = score.team1SetPoints[setNumber] + score.team2SetPoints[setNumber];
            String param = m.group(2);
            if ("odd".equals(param)) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

}
