-- Run after Hibernate has made the mapped tables: the conditions of a default ACE go with it, also
-- when default ACEs are deleted in bulk (the foreign key keeps the name Hibernate gives it).
ALTER TABLE shared_default_ace_condition DROP CONSTRAINT IF EXISTS FK3273DE877D0D1EF1;
ALTER TABLE shared_default_ace_condition ADD CONSTRAINT FK3273DE877D0D1EF1 FOREIGN KEY (ACE_ID) REFERENCES shared_default_ace (id) ON DELETE CASCADE;
