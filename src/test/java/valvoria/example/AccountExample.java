/*
 * Reads an AccountDTO from the JSON file named by the first argument. Prints its factory ids, each
 * factory's location and whether it is a single-factory account, then writes the account back as
 * JSON.
 */
package valvoria.example;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

import valvoria.accounts.AccountsDTOs.AccountDTO;
import valvoria.accounts.AccountsDTOs.FactoryDTO;

/**
 * The library's one example: reads an account JSON file (snake_case) and prints what it holds.
 */
public class AccountExample {
    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // args[0] must be given; without it the array access throws before any file is read.
        AccountDTO account = mapper.readValue(new File(args[0]), AccountDTO.class);
        System.out.println("factory ids: " + account.factoryIds());
        for (FactoryDTO factory : account.flattenedFactories()) {
            System.out.println(factory.getFactoryId() + " is in " + factory.location());
        }
        System.out.println("single-factory account: " + account.isSingleFactoryAccount());
        System.out.println(mapper.writeValueAsString(account));
    }
}
