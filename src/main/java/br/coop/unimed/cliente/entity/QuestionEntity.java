/*
 * Holds a list of Question records, each with its type, description, options, subjects,
 * applyToGender, page and multiplier fields; the nested userAnswer class carries an answer tied to
 * a userId and questionId.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class QuestionEntity {

    public List<Question> question;

    /**
     * Question and userAnswer are non-static inner classes, so creating either with new needs an
     * enclosing instance.
     */
    public class Question {
        public String _id;
        public String questionnaireId;
        public int questionType;

        public String description;

        public int indicator;
        public List<String> options;
        public List<String> subject;
        public int applyToGender;
        public int page;

        public int multiplier;

        public int __v;

        public class userAnswer {
            public String userId;
            public String questionId;

            public boolean answerBoolean;
            public List<Object> answerMultiple;
            public String _id;
            public int __v;
        }

    }
}
