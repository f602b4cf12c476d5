/*
 * Settles football bets from a score and an isFinished flag. The matcher each method receives
 * supplies the groups of the pattern in its annotation. Classifier methods turn market strings
 * into OldOverviewTypeResult values, and the handicap and total ones parse their line from group
 * 1. Processor methods return WON, LOST, NA or conv of a boolean, and some of them settle early
 * when the in-play score already decides the bet. Full-match figures come from team1/team2 and
 * first-half figures from teamHalf1/teamHalf2. Second-half goals are derived by subtracting the
 * half-time goals from the totals.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.function.Predicate;
import java.util.regex.Matcher;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.FootballScore;

class OldFootballOutcomeCalculator extends OldOutcomeCalculator<FootballScore> {
    @Override
    protected FootballScore createScore(String scoreText) {
        // The score text is turned into goal counts entirely by the FootballScore constructor.
        return new FootballScore(scoreText);
    }

    /**
     * Both result patterns classify as a plain home/draw/away market with no numeric line, so null
     * is passed and the matcher groups are never read.
     */
    @Classifiers({
            @Classifier("Result\\.(HD|HA|AD)"),
            @Classifier("Match_Result\\.(1|draw|3)")
    })
    public OldOverviewTypeResult footballRes(Matcher matcher) {
        return OldOverviewTypeResult.ofHDA(null);
    }


    /**
     * Group 1 is the whole signed line, for example "-1.5", and group 2 is only its fraction part;
     * the home-side (HB_H) handicap goes to ofHH.
     */
    @Classifier("To_Win_Match_With_Handicap\\.HB_H:(-?\\d+(\\.\\d+)?)")
    public OldOverviewTypeResult footballHH(Matcher matcher) {
        return OldOverviewTypeResult.ofHH(
                Double.valueOf(matcher.group(1))
        );
    }


    /**
     * Same line parsing as the home-side handicap, but HB_A markets go to ofHA.
     */
    @Classifier("To_Win_Match_With_Handicap\\.HB_A:(-?\\d+(\\.\\d+)?)")
    public OldOverviewTypeResult footballHB(Matcher matcher) {
        return OldOverviewTypeResult.ofHA(
                Double.valueOf(matcher.group(1))
        );
    }


    /**
     * The fraction group is non-capturing, so group 1 holds the full line; for example
     * "Total_Goals:Over:2.5" yields 2.5 for ofTO.
     */
    @Classifier("Total_Goals:Over:(\\d+(?:\\.\\d+)?)")
    public OldOverviewTypeResult footballOver(Matcher matcher) {
        return OldOverviewTypeResult.ofTO(
                Double.valueOf(matcher.group(1))
        );
    }


    /**
     * Same parsing as the over line, for example "Total_Goals:Under:3" yields 3.0 for ofTU.
     */
    @Classifier("Total_Goals:Under:(\\d+(?:\\.\\d+)?)")
    public OldOverviewTypeResult footballUnder(Matcher matcher) {
        return OldOverviewTypeResult.ofTU(
                Double.valueOf(matcher.group(1))
        );
    }



    // 1X2 =========================================================================================
    @Processor(value = "Match_Result\\.(1|draw|3)", outcome = OutcomeType.RESULT)
    public Integer matchResult(Matcher matcher, FootballScore score, boolean isFinished) {
        // Settled only at full time, so any in-play score gives NA.
        if (isFinished) {
            var para = matcher.group(1);
            // The pattern allows only "1", "draw" or "3", so the final else is the second-team
            // win.
            if ("1".equals(para))
                return conv(score.team1 > score.team2);
            else if ("draw".equals(para))
                return conv(score.team1 == score.team2);
            else
                return conv(score.team1 < score.team2);
        } else
            return NA;
    }

    // DOUBLE CHANCE ===============================================================================
    @Processor(value = "Result\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
    public Integer result(Matcher matcher, FootballScore score, boolean isFinished) {
        // HD means team1 does not lose, HA means no draw, AD means team2 does not lose; for
        // example 1:1 gives conv(true) for HD and AD and conv(false) for HA.
        if (isFinished) {
            var para = matcher.group(1);
            if ("HD".equals(para))
                return conv(score.team1 >= score.team2);
            else if ("HA".equals(para))
                return conv(score.team1 != score.team2);
            else
                return conv(score.team1 <= score.team2);
        } else
            return NA;
    }


    // ТОЧНЫЙ СЧЕТ =================================================================================
    @Processor("Correct_Score\\.(\\d+)_(\\d+)")
    public Integer correctScore(Matcher matcher, FootballScore score, boolean isFinished) {
        // Both predicted counts come from the digit groups; how an unfinished match is handled is
        // left to exactScore.
        int expected1 = Integer.parseInt(matcher.group(1));
        int expected2 = Integer.parseInt(matcher.group(2));
        return exactScore(expected1, expected2, score.team1, score.team2, isFinished);
    }

    // ДРУГОЙ ТОЧНЫЙ СЧЕТ =========================================================================
    @Processor("Correct_Score\\.AnyOther")
    public Integer correctScoreAnyOther(Matcher matcher, FootballScore score, boolean isFinished) {
        // While both sides have fewer than 4 goals, the bet only settles as LOST at full time, for
        // example 2:3. Once either side reaches 4 it returns WON even in play, for example 4:0.
        if (score.team1 < 4 && score.team2 < 4) {
            if (isFinished)
                return LOST;
            return NA;
        } else
            return WON;
    }

    // Забьет 1-й(2-й)/ 2-й(1-й)? гол/голов  первая(вторая) команда для победы? =======================
    @Processor("To_Win_By_\\{1\\}_Goal(s)?_-_(First|Second)_Team(0)?\\.(yes|no)")
    public Integer toWinByGoals(Matcher matcher, FootballScore score, boolean isFinished) {
        // The margin is exact, not "at least": "Goal" gives 1, "Goals" gives 2, and "Goals"
        // followed by the trailing "0" gives 3.
        if (isFinished) {
            int expectedDelta;
            if (null != matcher.group(1))
                expectedDelta = (null != matcher.group(3)) ? 3 : 2;
            else
                expectedDelta = 1;
            // A negative margin expresses a second-team lead; for example "Second" with "Goals"
            // and a 1:3 score gives expected -2 and actual -2, so they are equal.
            if ("Second".equals(matcher.group(2)))
                expectedDelta = -expectedDelta;
            int actualDelta = score.team1 - score.team2;
            boolean isEquals = actualDelta == expectedDelta;
            // "no" settles as the exact complement of the margin match.
            if ("no".equals(matcher.group(4)))
                isEquals = !isEquals;
            return conv(isEquals);
        } else
            return NA;
    }

    // Первая(вторая) команда победит, не пропустив на ноль? ======================================
    @Processor("To_Win_To_Nil_-_(First|Second)_Team\\.(yes|no)")
    public Integer toWinToNil(Matcher matcher, FootballScore score, boolean isFinished) {
        // Chooses which side must win and which must keep its goals at zero.
        int teamToWin;
        int teamToLoose;
        if ("First".equals(matcher.group(1))) {
            teamToWin = score.team1;
            teamToLoose = score.team2;
        } else {
            teamToWin = score.team2;
            teamToLoose = score.team1;
        }

        // For "yes", a single goal by the other side loses at once, even in play. At full time the
        // winning side must have scored, so 0:0 gives conv(false).
        if ("yes".equals(matcher.group(2))) {
            if (teamToLoose > 0)
                return LOST;
            else if (isFinished)
                return conv(teamToWin > teamToLoose);
            else
                return NA;
        } else {
            // Mirror of "yes": a goal by the other side wins at once, and at full time only a
            // goalless result for the chosen side, such as 0:0, gives conv(true).
            if (teamToLoose > 0)
                return WON;
            else if (isFinished)
                return conv(teamToWin <= teamToLoose);
            else
                return NA;
        }
    }


    // Первая(вторая) команда победит, после пропущенного гола? ===================================
    @Processor("To_Win_From_Behind_-_(First|Second)_Team\\.(yes|no)")
    public Integer toWinFromBehind(Matcher matcher, FootballScore score, boolean isFinished) {
        int teamToWin;
        int teamToLoose;
        if ("First".equals(matcher.group(1))) {
            teamToWin = score.team1;
            teamToLoose = score.team2;
        } else {
            teamToWin = score.team2;
            teamToLoose = score.team1;
        }

        // Only the final score is read: "yes" needs the chosen side ahead and the other side on at
        // least one goal, so 2:1 gives conv(true) and 1:0 gives conv(false); "no" is the exact
        // negation.
        if (isFinished) {
            if ("yes".equals(matcher.group(2))) {
                return conv(teamToWin > teamToLoose && teamToLoose > 0);
            } else {
                return conv(teamToWin <= teamToLoose || teamToLoose == 0);
            }
        } else
            return NA;
    }


    // Будет ли ничья во время игры? ===============================================================
    @Processor("Score_Draw\\.(yes|no)")
    public Integer scoreDraw(Matcher matcher, FootballScore score, boolean isFinished) {
        // "yes" needs a level score other than 0:0, so 1:1 gives conv(true) and 0:0 gives
        // conv(false); "no" is the exact negation.
        if (isFinished) {
            if ("yes".equals(matcher.group(1)))
                return conv(score.team1 == score.team2 && score.team1 > 0);
            else
                return conv(score.team1 != score.team2 || score.team1 == 0);
        } else
            return NA;
    }


    // 1X2 выигрывает с форой ======================================================================
    @Processor(value = "To_Win_(Match|1st_Half|2nd_Half)_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)", outcome = OutcomeType.LEG)
    public Integer toWinMatchWithHandicap(Matcher matcher, FootballScore score, boolean isFinished) {
        // Group 3 is the signed handicap, and "H" tells calcLeg the line belongs to team1.
        double value = Double.parseDouble(matcher.group(3));
        boolean isFirst = "H".equals(matcher.group(2));
        // A first-half leg can be settled as soon as half-time figures exist, before the match
        // ends.
        if ("1st_Half".equals(matcher.group(1))) {
            if (score.isHalvesFinished)
                return calcLeg(isFirst, value, score.teamHalf1, score.teamHalf2);
            else
                return NA;
        } else if ("2nd_Half".equals(matcher.group(1))) {
            // Second-half goals are derived, for example a 3:2 final with a 1:2 half gives 2:0 for
            // calcLeg.
            if (isFinished)
                return calcLeg(isFirst, value,
                        score.team1 - score.teamHalf1, score.team2 - score.teamHalf2);
            else
                return NA;
        } else {
            if (isFinished)
                return calcLeg(isFirst, value, score.team1, score.team2);
            else
                return NA;
        }
    }


    // Total_Goals =================================================================================
    @Processor(value = "Total_Goals:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
    public Integer calcTotal(Matcher matcher, FootballScore score, boolean isFinished) {
        // Both teams' goals form the total, and settling against the line, early or at the end, is
        // left to calcTotal.
        int total = score.team1 + score.team2;
        double expectedTotal = Double.parseDouble(matcher.group(2));
        return calcTotal(expectedTotal, total, isFinished, "Over".equals(matcher.group(1)));
    }

    // Total_Goals:(odd|even|\d+) ==================================================================
    @Processor("Total_Goals:(odd|even|\\d+)")
    public Integer totalGoalsExact(Matcher matcher, FootballScore score, boolean isFinished) {
        // A numeric parameter is an exact total, for example "Total_Goals:3" with 2:1 gives
        // conv(true).
        if (isFinished) {
            int total = score.team1 + score.team2;
            var param = matcher.group(1);
            if ("odd".equals(param))
                return conv(total % 2 != 0);
            else if ("even".equals(param))
                return conv(total % 2 == 0);
            else
                return conv(total == Integer.parseInt(param));
        } else
            return NA;
    }

    // Команда забьет (во время 2-го тайм)? =========================================================
    @Processor("(First_Team|Second_Team|Both_Teams)_To_Score(?:_-_(?<half>1st|2nd)_Half)?\\.(?<yesno>yes|no)")
    public Integer teamsToScore(Matcher matcher, FootballScore score, boolean isFinished) {
        int goals1, goals2;
        boolean isFinalize;
        // Picks the goals and the flag that makes a "no score" final for the chosen period.
        if (null != matcher.group("half")) {
            if ("1st".equals(matcher.group("half"))) {
                goals1 = score.teamHalf1;
                goals2 = score.teamHalf2;
                isFinalize = score.isHalvesFinished;
            } else {
                // Second-half goals depend on half-time figures, so the result stays NA until they
                // exist, and the half is final only when the match is.
                goals1 = score.team1 - score.teamHalf1;
                goals2 = score.team2 - score.teamHalf2;
                if (!score.isHalvesFinished)
                    return NA;
                isFinalize = isFinished;
            }
        } else {
            goals1 = score.team1;
            goals2 = score.team2;
            isFinalize = isFinished;
        }

        // The pattern allows only these three names, so the default branch is not reached.
        var isCheckTeam = switch (matcher.group(1)) {
            case "First_Team" -> goals1 > 0;
            case "Second_Team" -> goals2 > 0;
            case "Both_Teams" -> goals1 > 0 && goals2 > 0;
            default -> throw new AssertionError();
        };

        // A met condition settles at once, in play or not; an unmet one settles only once its
        // period is final, and "no" mirrors this.
        if ("yes".equals(matcher.group("yesno"))) {
            if (isCheckTeam)
                return WON;
            else
                return isFinalize ? LOST : NA;
        } else {
            if (isCheckTeam)
                return LOST;
            else
                return isFinalize ? WON : NA;
        }

    }

    // 1-Я ПОЛОВИНА / ВЕСЬ МАТЧ? ===================================================================
    @Processor("1st_Half___Full_Time\\.([HDA])([HDA])")
    public Integer firstHalfFullTime(Matcher matcher, FootballScore score, boolean isFinished) {
        // Without half-time figures neither leg can be judged.
        if (!score.isHalvesFinished)
            return NA;

        // In play, a failed first-half leg already loses, for example "HD" with a 0:1 half returns
        // LOST before the end.
        if (isFinished)
            return conv(firstHalfFullTimeF(matcher.group(1), score.teamHalf1, score.teamHalf2) &&
                    firstHalfFullTimeF(matcher.group(2), score.team1, score.team2));
        else if (!firstHalfFullTimeF(matcher.group(1), score.teamHalf1, score.teamHalf2))
            return LOST;
        else
            return NA;
    }

    /**
     * Compares a pair of goal counts with an H, D or A letter; the pattern limits the letters to
     * these three.
     */
    private boolean firstHalfFullTimeF(String hdaGroup, int goals1, int goals2) {
        return switch (hdaGroup) {
            case "H" -> goals1 > goals2;
            case "D" -> goals1 == goals2;
            case "A" -> goals1 < goals2;
            default -> throw new AssertionError();
        };
    }

    // БОЛЬШЕ ГОЛОВ ЗАБЬЕТ ПЕРВЫЙ/ВТОРОЙ ТАЙМ? =====================================================
    @Processor("Half_With_Most_Goals\\.(Half1st|DrawEqualNumber|Half2nd)")
    public Integer halfWithMostGoals(Matcher matcher, FootballScore score, boolean isFinished) {
        // Second-half goals are the total minus the first half, for example a 3:1 final with a 1:1
        // half gives 2 and 2, so only DrawEqualNumber is conv(true).
        if (isFinished) {
            var sum1half = score.teamHalf1 + score.teamHalf2;
            var sum2half = score.team1 + score.team2 - sum1half;
            if ("Half1st".equals(matcher.group(1))) {
                return conv(sum1half > sum2half);
            } else if ("Half2nd".equals(matcher.group(1))) {
                return conv(sum1half < sum2half);
            } else {
                return conv(sum1half == sum2half);
            }
        } else
            return NA;
    }

    // Первая / вторая команда победит, по крайней мере, в одном / двух таймах? =====================
    @Processor("(First|Second)_Team_To_Win_(At_Least_One_Half|Both_Halves)\\.(yes|no)")
    public Integer teamToWinHalf(Matcher matcher, FootballScore score, boolean isFinished) {
        if (isFinished) {
            // A positive delta means team1 won that half; for example a 1:0 half and a 1:1 final
            // give +1 and -1.
            var delta1half = score.teamHalf1 - score.teamHalf2;
            var delta2half = (score.team1 - score.teamHalf1) - (score.team2 - score.teamHalf2);
            boolean isResult;

            // With those deltas "At_Least_One_Half" holds for both teams, while "Both_Halves"
            // holds for neither.
            if ("At_Least_One_Half".equals(matcher.group(2))) {
                if ("First".equals(matcher.group(1)))
                    isResult = delta1half > 0 || delta2half > 0;
                else
                    isResult = delta1half < 0 || delta2half < 0;
            } else {
                if ("First".equals(matcher.group(1)))
                    isResult = delta1half > 0 && delta2half > 0;
                else
                    isResult = delta1half < 0 && delta2half < 0;
            }

            if ("no".equals(matcher.group(3)))
                isResult = !isResult;

            return conv(isResult);
        } else
            return NA;
    }

    // Ничья по крайней мере в одном / двух таймах? =================================================
    @Processor("Draw_(At_Least_One_Half|In_Both_Halves)\\.(yes|no)")
    public Integer drawHalves(Matcher matcher, FootballScore score, boolean isFinished) {
        // Both draw flags are computed up front; applyYesNo returns r for "yes" and its negation
        // for "no".
        var isDraw1 = score.teamHalf1 == score.teamHalf2;
        var isDraw2 = (score.team1 - score.teamHalf1) == (score.team2 - score.teamHalf2);
        Predicate<Boolean> applyYesNo =
                (r) -> "yes".equals(matcher.group(2)) == r;

        if (isFinished) {
            boolean isResult;
            if ("At_Least_One_Half".equals(matcher.group(1))) {
                isResult = applyYesNo.test(isDraw1 || isDraw2);
            } else {
                isResult = applyYesNo.test(isDraw1 && isDraw2);
            }
            return conv(isResult);
        } else if (score.isHalvesFinished) {
            if ("At_Least_One_Half".equals(matcher.group(1))) {
                if (isDraw1)
                    return "yes".equals(matcher.group(2)) ? WON : LOST;
                else
                    return NA;
            } else {
                if (isDraw1)
                    return NA;
                else
                    return "yes".equals(matcher.group(2)) ? LOST : WON;
            }
        } else
            return NA;
    }

    // Первая команда выиграет или сыграет вничью и будет тотал свыше 2,5 (3,5)? ===================
    @Processor("((?:First|Second)_Team_To_Win(?:_Or_Draw)?|Draw)___Total_(Under|Over)(0)?\\.(yes|no)")
    public Integer drawTotal(Matcher matcher, FootballScore score, boolean isFinished) {
        if (!isFinished)
            return NA;

        // The pattern yields only these five names, so the default branch is not reached.
        var condition = switch (matcher.group(1)) {
            case "First_Team_To_Win" -> score.team1 > score.team2;
            case "First_Team_To_Win_Or_Draw" -> score.team1 >= score.team2;
            case "Second_Team_To_Win" -> score.team1 < score.team2;
            case "Second_Team_To_Win_Or_Draw" -> score.team1 <= score.team2;
            case "Draw" -> score.team1 == score.team2;
            default -> false;
        };

        boolean isResult;
        if (condition) {
            // The trailing "0" selects the 3.5 line, otherwise 2.5. A failed result condition
            // makes "yes" lose and "no" win; for example "Draw___Total_Under.yes" with 1:1 gives
            // total 2 < 2.5, so conv(true).
            var expectedTotal = (null != matcher.group(3)) ? 3.5 : 2.5;
            int total = score.team1 + score.team2;
            if ("Over".equals(matcher.group(2)))
                isResult = total > expectedTotal;
            else
                isResult = total < expectedTotal;
        } else
            isResult = false;

        if ("no".equals(matcher.group(4)))
            isResult = !isResult;
        return conv(isResult);
    }

    // Обе команды забьют 1 и более, при ничьей или победе первой(второй) команды? ================
    @Processor("Both_Teams_To_Score___(?<cond1>Draw|(?:First|Second)_Team_To_Win)(?:_Or_(?<cond2>Draw|(?:First|Second)_Team_To_Win))?\\.(?<yesnoscore>yes|no)")
    public Integer scoreWin(Matcher matcher, FootballScore score, boolean isFinished) {
        if (isFinished) {
            // Both sides must have scored before either named result counts. If one side has not
            // scored, "yes" gives conv(false) and "no" gives conv(true).
            if (score.team1 > 0 && score.team2 > 0) {
                var cond1 = matcher.group("cond1");
                var isResult = scoreWinP(cond1, score);
                var cond2 = matcher.group("cond2");
                // The optional second result is joined with OR; for example
                // "Draw_Or_First_Team_To_Win.yes" with 2:1 gives conv(true).
                if (null != cond2)
                    isResult = isResult || scoreWinP(cond2, score);
                if ("no".equals(matcher.group("yesnoscore")))
                    isResult = !isResult;
                return conv(isResult);
            } else
                return conv("no".equals(matcher.group("yesnoscore")));
        } else
            return NA;
    }

    /**
     * Maps a result name to the final score; names the pattern cannot produce give false.
     */
    private boolean scoreWinP(String resultGroup, FootballScore score) {
        return switch (resultGroup) {
            case "Draw" -> score.team1 == score.team2;
            case "First_Team_To_Win" -> score.team1 > score.team2;
            case "Second_Team_To_Win" -> score.team1 < score.team2;
            default -> false;
        };
    }

    // Одна команда не забьет (дальше)? Тотал свыше/меньше 2,5 (3,5)? ==========================
    @Processor("(?:At_Least_)?One_Team_Not_To_Score___Total_(Over|Under)(0)?\\.(yes|no)")
    public Integer notScoreTotal(Matcher matcher, FootballScore score, boolean isFinished) {
        if (isFinished) {
            // Once both sides have scored the "not to score" part is lost, so "yes" loses and "no"
            // wins regardless of the total.
            if (score.team1 > 0 && score.team2 > 0)
                return "yes".equals(matcher.group(3)) ? LOST : WON;
            else {
            // Otherwise the total decides against 2.5, or 3.5 with the trailing "0"; for example
            // 3:0 with "Over" and "yes" gives 3 > 2.5, so conv(true).
            var expectedTotal = (null != matcher.group(2)) ? 3.5 : 2.5;
            int total = score.team1 + score.team2;
            var isResult = "Over".equals(matcher.group(1)) ? total > expectedTotal : total < expectedTotal;
            if ("no".equals(matcher.group(3)))
                isResult = !isResult;
            return conv(isResult);
            }
        } else {
            // The same early settlement applies in play, because both sides having scored already
            // fails the "not to score" part.
            if (score.team1 > 0 && score.team2 > 0)
                return "yes".equals(matcher.group(3)) ? LOST : WON;
            else
                return NA;
        }
    }
}
